/*
 * Shows the profile of an applicant whose adoption application was agreed to: avatar, nickname,
 * intro, city and five condition badges. The data comes from the AdoptApply Parcelable passed
 * under "adopt_success", read lazily once. Views are filled only after the enter animation ends.
 * If the argument is missing, nothing is filled and the layout shows its defaults. Each badge is
 * visible only when its flag equals 1. The screen enters and leaves with a
 * CustomHorizontalAnimator.
 */
package com.tormeto.alnenor.cs.foster.apply

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.noober.background.view.BLTextView
import com.tormeto.alnenor.cs.R
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import app.util.ViewUtils
import app.reminder.ImageLoader
import com.tormeto.alnenor.model.mine.AdoptApplyList
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.panpf.sketch.SketchImageView

class AgreeAdoptSuccessFragment : SupportFragment() {

    /**
     * Null when there are no arguments or no value under "adopt_success".
     */
    private val mAdoptApplyDetail by lazy {
        arguments?.getParcelable<AdoptApplyList.AdoptApply>("adopt_success")
    }

    override fun getTitleBar(): TitleBar? {
        return view!!.findViewById<TitleBar>(R.id.mTitleBar)
    }

    override fun initRootContainer(): Int {
        return R.layout.cs_fragment_agree_adopt_success
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Each view lookup uses view!!, so this relies on the view still existing when the
        // animation callback runs.
        mAdoptApplyDetail?.apply {
            view!!.findViewById<SketchImageView>(R.id.mIvHead).also {
                ImageLoader.load(imageView = it, url = headUrl)
            }
            view!!.findViewById<AppCompatTextView>(R.id.mTvName).text = nickname
            view!!.findViewById<AppCompatTextView>(R.id.mTvDesc).text = intro
            view!!.findViewById<AppCompatTextView>(R.id.mTvCity).text = city
            view!!.findViewById<BLTextView>(R.id.mResidenceView).also {
                // Visible only for a flag value of exactly 1. For example, 0, 2 or -1 all pass
                // false and hide the badge, and the same rule applies to the four badges below.
                ViewUtils.setVisible(it, isResStable() == 1)
            }
            view!!.findViewById<BLTextView>(R.id.mIncomeView).also {
                ViewUtils.setVisible(it, isIncStable() == 1)
            }
            view!!.findViewById<BLTextView>(R.id.mFamilyView).also {
                ViewUtils.setVisible(it, isFamAgree() == 1)
            }
            view!!.findViewById<BLTextView>(R.id.mVisitView).also {
                ViewUtils.setVisible(it, isAgreeBack() == 1)
            }
            view!!.findViewById<BLTextView>(R.id.mExperienceView).also {
                ViewUtils.setVisible(it, isPetExper() == 1)
            }
        }
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }
}
