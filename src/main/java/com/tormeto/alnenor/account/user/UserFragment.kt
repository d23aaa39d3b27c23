/*
 * Shows a user's profile, loaded by UserPresenter and rendered in obtainUserInfoSuccess, which
 * also keeps the loaded Account in mAccount. Loads start when the enter animation ends and repeat
 * on pull-to-refresh, on login, and when another screen changes the follow state for this user.
 * Follow and unfollow update that same Account locally, render it again and broadcast the change.
 * The other buttons open related screens with mUserId, and follow and chat also require login.
 */
package com.tormeto.alnenor.account.user

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.attention.api.attention
import app.attention.api.cancelAttention
import app.event.EventPoster
import app.login.runIfLoggedIn
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.reminder.setAttentionState
import app.router.RouterHelper
import app.util.clearRvFocus
import app.util.hide
import app.util.isSelf
import app.util.setOnClick
import app.util.show
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.account.user.adapter.UserPetAdapter
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import account.user.UserContract
import account.user.UserPresenter
import kotlinx.android.synthetic.main.account_fragment_user.*
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 用户主页：头像、昵称、勋章、关注与粉丝数，关注/私信，TA的猫咪、动态、提问和回答
 */
@Route(path = "/account/user/UserFragment")
class UserFragment : SupportMvpFragment<UserPresenter>(), UserContract.View {

    /**
     * With arguments present but no key, getLong returns 0; -1 appears only when there are no
     * arguments at all.
     */
    private val mUserId: Long by lazy { arguments?.getLong("extra_user_id") ?: -1L }

    private val mPetAdapter by lazy { UserPetAdapter() }

    /**
     * Null until the first load answers; the follow and chat buttons do nothing before that.
     */
    private var mAccount: Account? = null

    override fun initRootContainer(): Int = R.layout.account_fragment_user

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun initPresenter(): UserPresenter = UserPresenter(this)

    override fun supportSwipeBack() = true

    override fun supportEventBus() = true

    override fun supportStatusBarDarkFont() = true

    override fun onCreateFragmentAnimator(): FragmentAnimator = CustomHorizontalAnimator()

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Only pull-to-refresh is used, since this page has no paging.
        mRefreshLayout.setEnableLoadMore(false)
        mRvPet.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRvPet.clearRvFocus()
        mRvPet.adapter = mPetAdapter
        // One's own page has nothing to follow or write to.
        if (mUserId.isSelf()) mLlOperate.hide()
        // The pet panel stays hidden until a load returns at least one pet.
        mPetPanel.hide()
    }

    override fun initListener() {
        mRefreshLayout.setOnRefreshListener {
            mPresenter.obtainUserInfo(mUserId)
        }

        // Like follow and chat, the head tap does nothing until an account has loaded.
        mIvHeadImg.setOnClick {
            mAccount?.let {
                startBrotherFragment(RouterHelper.getFragmentWithParams("/account/head/HeadViewerFragment",
                        "extra_head" to it.headUrl, "extra_can_change_user_head" to false) as ISupportFragment)
            }
        }

        mTvAttention.setOnClick {
            mAccount?.let { account ->
                runIfLoggedIn {
                    // The current isAttention decides the direction, so the same button both
                    // follows and unfollows.
                    if (account.isAttention) requestCancelAttention(account) else requestAttention(account)
                }
            }
        }

        mTvChat.setOnClick {
            mAccount?.let { account ->
                runIfLoggedIn {
                    // The chat screen receives the user's id and head URL.
                    startBrotherFragment(RouterHelper.getFragmentWithParams("/account/message/UserMessageListFragment",
                            "extra_user_id" to mUserId, "extra_url" to account.headUrl) as ISupportFragment)
                }
            }
        }

        mLlAttentionAmount.setOnClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/account/relation/AttentionListFragment",
                    "extra_user_id" to mUserId) as ISupportFragment)
        }

        mPetAdapter.setOnItemChildClickListener { _, _, position ->
            mPetAdapter.getItem(position)?.let {
                // Another user's pet is shown read-only.
                startBrotherFragment(RouterHelper.getFragmentWithParams("/account/pet/PetDetailFragment",
                        "extra_pet_id" to it.petId, "extra_read_only" to !mUserId.isSelf()) as ISupportFragment)
            }
        }

        mUserPublish.setOnClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/discover/list/PublishListWrapFragment",
                    "extra_user_id" to mUserId) as ISupportFragment)
        }

        // Questions and answers open the same wrapped list; extra_question_flag 1 or 2 selects
        // which one.
        mUserQuestion.setOnClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/qa/list/QuestionListWrapFragment",
                    "extra_user_id" to mUserId, "extra_question_flag" to 1) as ISupportFragment)
        }

        mUserAnswer.setOnClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/qa/list/QuestionListWrapFragment",
                    "extra_user_id" to mUserId, "extra_question_flag" to 2) as ISupportFragment)
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation to finish.
        mPresenter.obtainUserInfo(mUserId)
    }

    override fun showLoading() {
        // Only the first load shows the dialog; later ones use the pull-to-refresh header.
        if (mAccount == null) super.showLoading()
    }

    override fun hideLoading(runnable: Runnable?) {
        // This always ends the pull-to-refresh header as well, whether or not the dialog was
        // shown.
        super.hideLoading(runnable)
        mRefreshLayout.finishRefresh()
    }

    override fun obtainUserInfoSuccess(userInfo: Account) {
        mAccount = userInfo
        mTitleBar.setTitle(userInfo.nickName)
        ImageLoader.loadAvatar(mIvHeadImg, userInfo.headUrl)
        mTvUserName.text = userInfo.nickName
        mIvMedal.setImageResource(MedalHelper.getMedalIcon(userInfo.gradeId))
        mTvCity.text = userInfo.getProvinceCityTemp()
        mTvLikeAmount.text = mContext.getString(R.string.like_amount, userInfo.likeAmount.toString())
        mTvAttentionAmount.text = userInfo.attentionAmount.toString()
        mTvFansAmount.text = userInfo.fansAmount.toString()
        // Sets how the follow button looks from the account's follow state.
        userInfo.setAttentionState(mContext, mTvAttention)

        // A null pet list counts as empty and hides the panel; otherwise the adapter's data is
        // replaced.
        val pets = userInfo.uPetList ?: ArrayList()
        if (pets.isEmpty()) {
            mPetPanel.hide()
        } else {
            mPetPanel.show()
            mPetAdapter.setNewData(pets)
        }
    }

    private fun requestAttention(account: Account) {
        // On success the account is updated in place without a new request: the fan count goes up
        // by one, the page renders again from the same object, and the change is broadcast.
        attention(mUserId, true) {
            account.isAttention = true
            account.fansAmount += 1
            // account is the same object as mAccount. If this screen receives its own event in
            // afterBaseOperate, the states already match and no reload follows.
            obtainUserInfoSuccess(account)
            EventPoster.postOperate(BaseOperate.withAttentionOperate(mUserId, true))
        }
    }

    private fun requestCancelAttention(account: Account) {
        cancelAttention(mUserId, true) {
            account.isAttention = false
            // The fan count never drops below zero, so a count of 0 stays 0.
            if (account.fansAmount > 0) account.fansAmount -= 1
            obtainUserInfoSuccess(account)
            EventPoster.postOperate(BaseOperate.withAttentionOperate(mUserId, false))
        }
    }

    override fun afterBaseOperate(baseOperate: BaseOperate) {
        // A follow change made on another screen for this user reloads the page.
        if (baseOperate.operateType == BaseOperate.ATTENTION_OPERATE && baseOperate.userId == mUserId && mAccount?.isAttention != baseOperate.isAttention) {
            mPresenter.obtainUserInfo(mUserId)
        }
    }

    override fun receiveLoginSuccessEvent() {
        // A login anywhere reloads the profile so it reflects the new session.
        mPresenter.obtainUserInfo(mUserId)
    }
}
