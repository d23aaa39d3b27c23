/*
 * Lists message categories and lets the user open a per-type message list. Four triggers load the
 * categories through mPresenter.obtainMessageInfo(): the end of the enter animation,
 * pull-to-refresh, the matching retry action and updateAppMessage. The result arrives in
 * obtainMessageInfoSuccess, which replaces the adapter data. Tapping a row starts
 * MessageListFragment for a result. When that fragment returns, onFragmentResult marks that type's
 * messages as read through MessageManager.
 */
package com.tormeto.alnenor.mine.message

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.mine.message.adapter.MessageCenterAdapter
import com.tormeto.alnenor.model.mine.MessageCenter
import com.tormeto.alnenor.model.mine.PersonalMessageList
import com.tormeto.alnenor.model.mine.SystemMessageList
import com.tormeto.alnenor.ui.base.BaseListFragment
import com.tormeto.alnenor.ui.widget.TitleBar

import app.util.DividerDecoration
import app.reminder.getMessageTitle
import app.router.RouterHelper
import app.attention.api.MessageManager
import com.app.base.mine.R
import mine.message.MessageCenterContract
import mine.message.MessageCenterPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout

import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

/**
 * <p><b>包名：</b>com.tormeto.alnenor.mine.message</p>
 * <p><b>类名：</b>MessageCenterFragment</p>
 */
@Route(path = "/message/MessageCenterFragment")
class MessageCenterFragment : BaseListFragment<MessageCenter.MessageBean, MessageCenterPresenter, MessageCenterAdapter, LinearLayoutManager>(), MessageCenterContract.View {

    override fun supportStatusBarDarkFont() = true

    override fun supportSwipeBack() = true

    override fun supportEventBus() = true

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun createAdapter(): MessageCenterAdapter = MessageCenterAdapter()

    override fun initPresenter(): MessageCenterPresenter = MessageCenterPresenter(this)

    /**
     * The whole list comes from one call, so only refresh reloads it.
     */
    override fun isEnableLoadMore(): Boolean = false

    override fun getTitleBar(): TitleBar? {
        return view!!.findViewById(R.id.mTitleBar)
    }

    @SuppressLint("ResourceType")
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return DividerDecoration.create(mContext, 0.5f, R.color.dark05, 20f)
    }

    override fun initRootContainer(): Int = R.layout.mine_fragment_message_center

    override fun initListener() {
        getAdapter().setOnItemClickListener { _, _, position ->
            getAdapter().getItem(position)?.let {
                // Passes the row's messageType and title to the child screen. Request code 0 is
                // not checked on return; any result bundle is handled the same way.
                startBrotherFragmentForResult(RouterHelper.getFragmentWithParams("/message/MessageListFragment", "message_type" to it.messageType, "extra_title" to it.getMessageTitle()) as ISupportFragment, 0)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // Adds 8dp of top padding. With clipToPadding off, rows can still scroll through that gap
        // instead of being clipped at it.
        getRecyclerView().setPadding(0, AutoSizeUtils.dp2px(mContext, 8f), 0, 0)
        getRecyclerView().clipToPadding = false
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation, so the list fills after the transition.
        mPresenter.obtainMessageInfo()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.obtainMessageInfo()
    }

    override fun obtainPersonalMessageSuccess(personalMessageList: PersonalMessageList, isRefresh: Boolean) {

    }

    override fun obtainSystemMessageSuccess(systemMessageList: SystemMessageList, isRefresh: Boolean) {
    }

    override fun obtainMessageInfoSuccess(messageInfo: MessageCenter) {
        // Replaces the whole data set, so repeated loads do not duplicate rows.
        getAdapter().setNewData(messageInfo.generateMessageBeans())
    }

    override fun onRetry(actionText: String) {
        // Only the retry action whose text equals empty_action_text6 reloads; any other action
        // text is ignored.
        when (actionText) {
            mContext.getString(R.string.empty_action_text6) -> {
                mPresenter.obtainMessageInfo()
            }
        }
    }

    override fun checkList() {
        // A header alone counts as content, so the empty state appears only when there are no rows
        // and no headers.
        if (getAdapter().data.isNotEmpty() || getAdapter().headerLayoutCount > 0) {
            getStatusLayout().showContent()
        } else {
            getStatusLayout().showEmpty(R.drawable.ic_empty_4, mContext.getString(R.string.empty_title4))
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        data?.let {
            // getInt returns 0 when the key is absent. A result bundle without message_type
            // therefore takes the branch that marks all system messages read.
            val messageType = it.getInt("message_type")
            if (messageType == 0) {
                MessageManager.readAllSystemMessages()
            } else {
                MessageManager.readAllByType(messageType)
            }
        }
    }

    override fun deleteChatSuccess() {

    }

    override fun updateAppMessage() {
        // Each call reloads the full category list.
        mPresenter.obtainMessageInfo()
    }
}
