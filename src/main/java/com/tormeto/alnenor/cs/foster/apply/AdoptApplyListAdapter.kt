/*
 * Binds each adoption application to a list row showing avatar, name, intro, city, formatted
 * creation time and five criterion badges. Each row's view button is registered as a child click,
 * so taps on it go to the adapter's item child click listener, not the row click.
 */
package com.tormeto.alnenor.cs.foster.apply

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.DateFormatter
import com.tormeto.alnenor.cs.R
import com.tormeto.alnenor.model.mine.AdoptApplyList
import app.reminder.ImageLoader
import me.panpf.sketch.SketchImageView

class AdoptApplyListAdapter :
    BaseQuickAdapter<AdoptApplyList.AdoptApply, BaseViewHolder>(
        R.layout.cs_item_adopt_apply_list
    ) {

    override fun convert(helper: BaseViewHolder?, item: AdoptApplyList.AdoptApply?) {
        // A null holder or item leaves the row unbound, so a reused view keeps whatever it showed
        // before.
        helper?.apply {
            item?.also {
                val headView = getView<SketchImageView>(R.id.mIvHead)
                ImageLoader.load(headView, it.headUrl)
                setText(R.id.mTvName, it.nickname)
                    .setText(R.id.mTvDesc, it.intro)
                    .setText(R.id.mTvCity, it.city)
                    .setText(R.id.mTvUpdateTime, DateFormatter.format(it.createTime))
                    .setGone(
                        R.id.mResidenceView,
                        it.isResStable() == 1
                    )
                    .setGone(
                        R.id.mIncomeView,
                        it.isIncStable() == 1
                    )
                    .setGone(
                        R.id.mFamilyView,
                        it.isFamAgree() == 1
                    )
                    .setGone(
                        R.id.mVisitView,
                        it.isAgreeBack() == 1
                    )
                    .setGone(
                        R.id.mExperienceView,
                        it.isPetExper() == 1
                    ).addOnClickListener(*intArrayOf(R.id.mTvView))
            }
        }
    }
}
