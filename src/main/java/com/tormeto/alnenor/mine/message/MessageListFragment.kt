/*
 * Shows one kind of message-centre list. It picks the system or the personal request from the
 * message_type argument and pages the results through the presenter. Loading starts once the enter
 * animation ends, and pull-to-refresh and load-more call the same request with isRefresh true or
 * false. Results come back on the contract's success callbacks, which fill the adapter and update
 * the page strategy. Row taps open the matching screen. The swipe-menu button asks the presenter
 * to delete a chat and keeps the row position so deleteChatSuccess can remove that row.
 */
package com.tormeto.alnenor.mine.message

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.paging.strategy.IndexPageStrategy
import app.router.RouterHelper
import app.util.DividerDecoration
import app.util.invokeIfNotEmpty
import app.util.toBundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.mine.R
import com.tormeto.alnenor.mine.message.adapter.MessageListAdapter
import com.tormeto.alnenor.model.mine.MessageCenter
import com.tormeto.alnenor.model.mine.PersonalMessage
import com.tormeto.alnenor.model.mine.PersonalMessageList
import com.tormeto.alnenor.model.mine.SystemMessage
import com.tormeto.alnenor.model.mine.SystemMessageList
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator
import mine.message.MessageCenterContract
import mine.message.MessageCenterPresenter

/**
 * 消息中心里一类消息的列表：0 系统通知，1 点赞，2 评论，3 回答，4 领养，5 @我，6 私信
 */
@Route(path = "/message/MessageListFragment")
class MessageListFragment : BaseLoadMoreListFragment<Any, MessageCenterPresenter, MessageListAdapter, LinearLayoutManager, IndexPageStrategy<Any>>(),
        MessageCenterContract.View {

    /**
     * Without arguments the type falls back to 0, so the fragment shows the system list.
     */
    private val mMessageType by lazy { arguments?.getInt("message_type", 0) ?: 0 }

    private val mTitle by lazy { arguments?.getString("extra_title", "") ?: "" }

    /**
     * Row of the chat whose delete is waiting for the server.
     */
    private var mDeletePosition = -1

    /**
     * System notices use their own request. Every other type goes through the personal request,
     * with the type passed on. countFor(isRefresh) and pageSize come from the strategy built in
     * pageStrategy().
     */
    private fun obtainMessageList(isRefresh: Boolean) {
        if (mMessageType == MESSAGE_TYPE_SYSTEM) {
            mPresenter.obtainSystemMessage(pageStrategy.countFor(isRefresh), pageStrategy.pageSize, isRefresh)
        } else {
            mPresenter.obtainPersonalMessage(mMessageType, pageStrategy.countFor(isRefresh), pageStrategy.pageSize, isRefresh)
        }
    }

    override fun initRootContainer(): Int = R.layout.mine_fragment_message_list

    /**
     * This only works while the view exists, because view!! throws if it is called before the view
     * is created or after it is destroyed.
     */
    override fun getTitleBar(): TitleBar? = view!!.findViewById(R.id.mTitleBar)

    override fun onCreateFragmentAnimator(): FragmentAnimator = CustomHorizontalAnimator()

    override fun supportStatusBarDarkFont() = true

    override fun supportSwipeBack() = true

    override fun createAdapter(): MessageListAdapter = MessageListAdapter().apply { setMessageType(mMessageType) }

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun getItemDecoration() = DividerDecoration.create(mContext, 0.5f, R.color.dark05, 20f)

    override fun initPresenter(): MessageCenterPresenter = MessageCenterPresenter(this)

    /**
     * Sets the strategy's count to 1 before any request is made.
     */
    override fun pageStrategy(): IndexPageStrategy<Any> = IndexPageStrategy<Any>().apply { resetCount(1) }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        view!!.findViewById<TitleBar>(R.id.mTitleBar).setTitle(mTitle)
        // The message centre marks this kind as read when the list is left.
        setFragmentResult(ISupportFragment.RESULT_OK, toBundle("message_type" to mMessageType))
    }

    override fun initListener() {
        // A system notice opens its content as HTML text, and only when the content area is
        // tapped. For a personal message, the avatar opens the sender's profile, while the content
        // area and the shield overlay both go through openMessage.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (val item = adapter.getItem(position)) {
                is SystemMessage -> if (view.id == R.id.mContentLayout) {
                    startBrotherFragment(HtmlTextFragment().apply {
                        arguments = toBundle("text" to item.content)
                    })
                }
                is PersonalMessage -> when (view.id) {
                    R.id.mIvHead -> startBrotherFragment(RouterHelper.getFragmentWithParams("/account/user/UserFragment",
                            "extra_user_id" to item.fromUserId) as ISupportFragment)
                    R.id.mContentLayout, R.id.mFlShield -> openMessage(item)
                }
            }
        }
        // This fires from the swipe menu. Only personal messages are deleted, and the row position
        // is kept until the server confirms the delete.
        adapter.setOnMessageItemChildClick { _, _, position ->
            (adapter.getItem(position) as? PersonalMessage)?.let {
                mDeletePosition = position
                mPresenter.deleteChat(it.fromUserId.toInt())
            }
        }
    }

    /**
     * A chat opens the conversation; a notice opens what it is about.
     */
    private fun openMessage(item: PersonalMessage) {
        // Branch order matters. A chat (messageType 0) or any row in the private list opens the
        // conversation first, even inside the answer or adoption list. Otherwise type 3 opens the
        // question, type 4 opens the foster detail as service type 1, and any other type, such as
        // 1, 2 or 5, opens the discover content. Example: in list type 3, an item with messageType
        // 2 opens QuestionDetailFragment with its sourceId.
        val fragment = when {
            item.messageType == 0 || mMessageType == MESSAGE_TYPE_PRIVATE -> RouterHelper.getFragmentWithParams(
                    "/account/message/UserMessageListFragment", "extra_user_id" to item.fromUserId, "extra_url" to item.headUrl)
            mMessageType == MESSAGE_TYPE_ANSWER -> RouterHelper.getFragmentWithParams(
                    "/qa/detail/QuestionDetailFragment", "extra_question_id" to item.sourceId)
            mMessageType == MESSAGE_TYPE_ADOPT -> RouterHelper.getFragmentWithParams(
                    "/cs/FosterDetailFragment", "extra_service_type" to 1, "extra_service_id" to item.sourceId.toInt())
            else -> RouterHelper.getFragmentWithParams(
                    "/discover/DiscoverContentDetailFragment", "extra_dynamic_id" to item.sourceId)
        }
        startBrotherFragment(fragment as ISupportFragment)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits until the enter animation has finished.
        obtainMessageList(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainMessageList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainMessageList(false)
    }

    override fun onRetry(actionText: String) {
        // Only a retry whose action text equals empty_action_text6 reloads; any other action is
        // ignored.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainMessageList(true)
        }
    }

    override fun checkList() {
        // Headers count as content, so the empty view shows only when there are no rows and no
        // header.
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty(R.drawable.ic_empty_4, mContext.getString(R.string.empty_title4))
        } else {
            statusLayout.showContent()
        }
    }

    private fun showPage(list: List<Any>?, isRefresh: Boolean) {
        // A null page is treated as an empty one. A refresh replaces the rows and load-more
        // appends to them. The strategy then gets a copy of all rows, but only when this page had
        // items, so an empty page leaves the strategy untouched.
        val page = list ?: ArrayList()
        if (isRefresh) adapter.setNewData(page) else adapter.addData(page)
        page.invokeIfNotEmpty {
            pageStrategy.pageStrategy(adapter.data.toList(), isRefresh)
        }
    }

    override fun obtainSystemMessageSuccess(systemMessageList: SystemMessageList, isRefresh: Boolean) {
        showPage(systemMessageList.list, isRefresh)
    }

    override fun obtainPersonalMessageSuccess(personalMessageList: PersonalMessageList, isRefresh: Boolean) {
        showPage(personalMessageList.list, isRefresh)
    }

    override fun obtainMessageInfoSuccess(messageCenter: MessageCenter) {
    }

    override fun deleteChatSuccess() {
        // The range check skips removal when no delete is pending (-1) or the row no longer
        // exists. The position is then cleared and the empty view rechecked, since the last row
        // may have just been removed.
        if (mDeletePosition in adapter.data.indices) {
            adapter.remove(mDeletePosition)
        }
        mDeletePosition = -1
        checkList()
    }

    /**
     * Types 1, 2 and 5 have no constant here; in openMessage they reach the final branch.
     */
    companion object {
        private const val MESSAGE_TYPE_SYSTEM = 0
        private const val MESSAGE_TYPE_ANSWER = 3
        private const val MESSAGE_TYPE_ADOPT = 4
        private const val MESSAGE_TYPE_PRIVATE = 6
    }
}
