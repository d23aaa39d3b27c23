/*
 * Shows users who can be invited to answer a question, loads them page by page through the
 * presenter and sends invites. Question id, title and topic flag come from the fragment arguments.
 * Search and the change-batch button share mPage and mNickName, so a batch change keeps paging the
 * current search. An invite records its row position in mPendingInvites, and the success callback
 * uses that entry to find and mark the invited user.
 */
package com.tormeto.alnenor.qa.qa.answer.invite

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import app.util.DividerDecoration
import app.util.clearRvAnim
import app.util.searchAction
import app.util.setClickListener
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.qa.InviteUserList
import app.config2.R
import app.router.RouterHelper
import app.qa.invite.InviteAnswerContract
import app.qa.invite.InviteAnswerPresenter
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.qa_fragment_qa_invite_answer.view.*
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 邀请回答页面
 */
@Route(path = "/qa/answer/InviteAnswerFragment")
class InviteAnswerFragment : SupportMvpFragment<InviteAnswerPresenter>(), InviteAnswerContract.View {

    /**
     * If arguments exist but lack the key, Bundle.getBoolean gives false, the same as when
     * arguments are null.
     */
    private val mTopicQuestion by lazy {
        arguments?.getBoolean("extra_topic_question") ?: false
    }

    /**
     * The -1 default applies only when arguments are null; a Bundle without the key gives 0 from
     * getLong.
     */
    private val mQuestionId by lazy {
        arguments?.getLong("extra_question_id") ?: -1L
    }

    private val mQuestion by lazy {
        arguments?.getString("extra_title") ?: ""
    }

    private val mAdapter by lazy {
        InviteAnswerAdapter()
    }

    private var mPage = 1
    private var mNickName: String? = null

    // Row position of each pending invite mapped to the invited user's id.
    private val mPendingInvites = HashMap<Int, Long>()

    private fun refreshUI() {
        // A topic question shows the join text; any other question shows the ask text.
        view!!.mTvTitle.text = if (mTopicQuestion) {
            mContext.getString(R.string.invite_join)
        } else {
            mContext.getString(R.string.invite_ask)
        }
    }

    override fun getTitleBar(): TitleBar? {
        return view!!.mTitleBar
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun initListener() {
        view!!.mEtSearch.searchAction(hideKeyboard = true) { searchText ->
            mPage = 1
            mNickName = searchText
            mPresenter.obtainInviteUserList(mQuestionId, searchText, mPage)
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mAdapter.getItem(position)
            item?.run {
                when (view.id) {
                    R.id.mUserLayout -> {
                        // Opens the tapped user's profile on the same stack, passing the item's
                        // userId as extra_user_id.
                        startBrotherFragment(
                            RouterHelper.getFragmentWithParams(
                                "/account/user/UserFragment", "extra_user_id" to userId
                            ) as ISupportFragment
                        )
                    }
                    R.id.mTvInvite -> {
                        // Only users not yet invited (status 1 or 2) can be invited
                        if (inviteStatus != 1 && inviteStatus != 2) {
                            // The row position travels with the request so the success callback
                            // can find the invited user.
                            mPendingInvites[position] = userId
                            mPresenter.inviteAnswer(mQuestionId, userId, position)
                        }
                    }
                }
            }
        }
        view!!.mTvChangeBatch.setClickListener {
            // Pre-increment advances the stored page before the request, so each tap asks for the
            // page after the last one, of the same search.
            mPresenter.obtainInviteUserList(mQuestionId, mNickName, ++mPage)
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        view!!.mRvList.clearRvAnim()
        view!!.mRvList.layoutManager = LinearLayoutManager(mContext)
        view!!.mRvList.addItemDecoration(DividerDecoration.create(mContext, 0.5f, R.color.dark05, 20f))
        view!!.mRvList.adapter = mAdapter
        view!!.mTitleBar.setTitle(mQuestion)
        refreshUI()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation and sends no nickname, so it starts
        // unfiltered at page 1.
        mPresenter.obtainInviteUserList(mQuestionId, page = mPage)
    }

    override fun initPresenter(): InviteAnswerPresenter {
        return InviteAnswerPresenter(this)
    }

    override fun initRootContainer(): Int {
        return R.layout.qa_fragment_qa_invite_answer
    }

    override fun inviteAnswerSuccess(position: Int) {
        ToastUtils.show(R.string.invite_success)
        // The invited user may no longer be shown when the response arrives; nothing is updated then.
        val invitedUserId = mPendingInvites.remove(position)
        val index = mAdapter.data.indexOfFirst { it.userId == invitedUserId }
        if (index < 0) return
        val data = mAdapter.getItem(index) ?: return
        // Setting the status to 1 makes later taps on this row skip the invite.
        data.inviteStatus = 1
        mAdapter.refreshNotifyItemChanged(index)
    }

    override fun obtainInviteUserListSuccess(inviteUserList: InviteUserList) {
        // A response with a null list leaves the rows on screen unchanged; a non-null list
        // replaces all of them, including an empty one.
        inviteUserList.inviteAnswerList?.let {
            mAdapter.setNewData(it)
        }
    }
}
