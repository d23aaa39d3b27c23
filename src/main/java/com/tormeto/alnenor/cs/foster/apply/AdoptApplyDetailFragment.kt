/*
 * Shows one adoption application in detail and lets the user agree to it. After the enter
 * animation, the presenter is asked for the detail by id, and its success callback stores the
 * record and fills the views. The agree button acts only once that record is stored. It asks for
 * confirmation, calls the presenter, and on success replaces this screen with the success screen,
 * passing the same record.
 */
package com.tormeto.alnenor.cs.foster.apply

import android.os.Bundle
import app.foster.apply.AdoptContract
import app.foster.apply.AdoptPresenter
import app.util.click
import app.util.instantiateFragment
import app.util.setVisible
import com.tormeto.alnenor.cs.R
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.mine.AdoptApplyList
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import app.ui.dialog.showDialog
import app.reminder.ImageLoader
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.ISupportFragment
import kotlinx.android.synthetic.main.cs_fragment_adopy_apply_detail.*

class AdoptApplyDetailFragment : SupportMvpFragment<AdoptPresenter>(), AdoptContract.View2 {

    // Read once, on first use, from the "extra_service_id" argument; with no arguments or no such
    // key it is 0, and that 0 is still sent to the presenter.
    private val mApplyId by lazy { arguments?.getInt("extra_service_id") ?: 0 }
    // Null until the detail request succeeds; it gates the agree button and is the record handed
    // to the presenter when agreeing.
    private var mAdoptApplyDetail: AdoptApplyList.AdoptApply? = null

    override fun agreeAdoptSuccess(adoptApplyDetail: AdoptApplyList.AdoptApply) {
        // startWithPop removes this fragment as it opens the success screen, so going back skips
        // the application that was just agreed.
        startWithPop(
            mContext.instantiateFragment<ISupportFragment>(
                AgreeAdoptSuccessFragment::class.java.name,
                "adopt_success" to adoptApplyDetail
            )
        )
    }

    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun initListener() {
        mTvAgree.click {
            // Taps before the detail has loaded do nothing, because the record is still null.
            mAdoptApplyDetail?.also { detail ->
                // 弹框选择
                showDialog(
                    mContext,
                    content = "确认同意领养？",
                    onConfirm = {
                        it.dismissWith(Runnable {
                            // Runs only after the dialog has finished dismissing, so the request
                            // starts once the dialog is gone.
                            mPresenter.agreeAdopt(mApplyId, detail)
                        })
                    }
                )
            }
        }
    }

    override fun obtainAdoptApplyListSuccess(adoptApplyList: AdoptApplyList, isRefresh: Boolean) {
    }

    override fun obtainAdoptApplyDetailSuccess(adoptApplyDetail: AdoptApplyList.AdoptApply) {
        this.mAdoptApplyDetail = adoptApplyDetail
        ImageLoader.load(mIvHead, adoptApplyDetail.headUrl)
        mTvName.text = adoptApplyDetail.nickname
        mTvLocation.text = adoptApplyDetail.city
        mTvDesc.text = adoptApplyDetail.intro
        mTvWxNumber.text = adoptApplyDetail.wxNumber
        mTvTelNumber.text = adoptApplyDetail.telNumber
        // Each criterion view gets true only when its flag equals 1; 0 or any other value passes
        // false.
        mResidenceView.setVisible(adoptApplyDetail.isResStable() == 1)
        mIncomeView.setVisible(adoptApplyDetail.isIncStable() == 1)
        mFamilyView.setVisible(adoptApplyDetail.isFamAgree() == 1)
        mVisitView.setVisible(adoptApplyDetail.isAgreeBack() == 1)
        mExperienceView.setVisible(adoptApplyDetail.isPetExper() == 1)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The request waits until the transition has finished instead of starting during view
        // setup.
        mPresenter.obtainAdoptApplyDetail(mApplyId)
    }

    override fun initPresenter(): AdoptPresenter = AdoptPresenter(this)

    override fun initRootContainer(): Int = R.layout.cs_fragment_adopy_apply_detail

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator = CustomHorizontalAnimator()

    override fun supportStatusBarDarkFont(): Boolean = true

    override fun applyAdoptSuccess() {
    }
}
