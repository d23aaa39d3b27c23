package com.tormeto.alnenor.discover.levy.adapter

import android.view.View
import app.discover.R
import app.reminder.ImageLoader
import app.util.formatDays
import app.util.getScreenWidth
import app.util.gone
import app.util.setWidth
import app.util.show
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

/**
 * 描述：征集列表
 */
class LevyListAdapter : BaseQuickAdapter<HomeRecommendBean.LevyListBean, BaseViewHolder>(R.layout.discover_item_levy_list) {

    /**
     * Screen width minus 40dp, computed once on first bind and reused for every row; e.g. 1080px
     * at density 3 gives 1080 - 120 = 960px.
     */
    private val mImgWidth by lazy {
        getScreenWidth(mContext) - AutoSizeUtils.dp2px(mContext, 40f)
    }

    override fun convert(helper: BaseViewHolder, item: HomeRecommendBean.LevyListBean?) {
        item?.let {
            val mIvImg = helper.getView<SketchImageView>(R.id.mIvImg)
            mIvImg.setWidth(mImgWidth)
            // A null cover still triggers a load, with an empty path.
            ImageLoader.load(mIvImg, it.coverImg.orEmpty())
            // A null title leaves the recycled row's previous text in place.
            it.title?.let {
                helper.setText(R.id.mTvTitle, it)
            }
            // Both branches set visibility so a recycled row never keeps a stale flag.
            if (it.levyType == 2) {
                val mTvLevyFlag = helper.getView<View>(R.id.mTvLevyFlag)
                mTvLevyFlag.show()
            } else {
                val mTvLevyFlag = helper.getView<View>(R.id.mTvLevyFlag)
                mTvLevyFlag.gone()
            }
            // 参与人数
            helper.setText(R.id.mTvCount, "${it.participateNum}人参与")
                    // 结束时间显示
                    .setVisible(R.id.mTvLevyEndTime, it.secondDiff > 0)  // 剩余时间大于0时显示结束时间
                    .setText(R.id.mTvLevyEndTime, if (it.secondDiff > 0) "${formatDays(it.secondDiff)}天后结束" else "")
                    // 点击事件
                    .addOnClickListener(R.id.mContentLayout)
        }
    }
}
