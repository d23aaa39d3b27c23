package com.tormeto.alnenor.discover.levy.adapter

import android.view.View
import app.discover.R
import app.reminder.ImageLoader
import app.util.gone
import app.util.show
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import me.panpf.sketch.SketchImageView

/**
 * 描述：选择征集
 */
class LevySelectAdapter : BaseQuickAdapter<HomeRecommendBean.LevyListBean, BaseViewHolder>(R.layout.discover_item_levy_select) {

    override fun convert(helper: BaseViewHolder, item: HomeRecommendBean.LevyListBean?) {
        item?.let {
            // 封面
            val mIvImg = helper.getView<SketchImageView>(R.id.mIvImg)
            // A null cover skips the load, so a recycled row can keep its previous image.
            it.coverImg?.let { coverImg ->
                ImageLoader.load(mIvImg, coverImg)
            }
            // A null title likewise leaves the old text.
            it.title?.let {
                helper.setText(R.id.mTvTitle, it)
            }
            // Flag shown only for levyType 2; both branches set it for recycled rows.
            if (it.levyType == 2) {
                val mTvLevyFlag = helper.getView<View>(R.id.mTvLevyFlag)
                mTvLevyFlag.show()
            } else {
                val mTvLevyFlag = helper.getView<View>(R.id.mTvLevyFlag)
                mTvLevyFlag.gone()
            }
            // 参与人数
            helper.setText(R.id.mTvCount, "${it.participateNum}人参与")
        }
    }
}
