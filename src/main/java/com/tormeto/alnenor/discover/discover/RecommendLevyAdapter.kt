/*
 * Binds each levy entry of the home recommendation data to a list row: cover, title, a flag for
 * one levy type, and a click on the content area that reaches the adapter's item-child click
 * listener.
 */
package com.tormeto.alnenor.discover.discover

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import app.discover.R
import app.reminder.ImageLoader
import app.util.ViewUtils
import me.panpf.sketch.SketchImageView

class RecommendLevyAdapter(layoutResId: Int) : BaseQuickAdapter<HomeRecommendBean.LevyListBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, bean: HomeRecommendBean.LevyListBean?) {
        if (bean == null) {
            return
        }
        // A null cover or title skips the call, so a recycled row keeps what the previous item set
        // there.
        bean.coverImg?.let { ImageLoader.load(helper.getView<SketchImageView>(R.id.mIvImg), it) }
        bean.title?.let { helper.setText(R.id.mTvTitle, it) }
        // Both branches are needed because recycled rows may still show the flag.
        if (bean.levyType == 2) ViewUtils.show(helper.getView(R.id.mTvLevyFlag)) else ViewUtils.hide(helper.getView(R.id.mTvLevyFlag))
        helper.addOnClickListener(R.id.mContentLayout)
    }
}
