/*
 * Runs a one-to-one chat screen with the user given in the arguments. It loads the conversation
 * through the presenter, shows it anchored to the bottom, sends new messages and offers shield and
 * report actions from the menu. The first load starts when the enter animation ends, and
 * pull-to-refresh asks for further pages, which are put above the rows already shown. The
 * presenter's callbacks add rows to the adapter and turn the message input back on. The adapter
 * data, the page strategy and the visibility of mTvHint are shared between methods, and mTvHint's
 * visibility also serves as the current shield state.
 */
package com.tormeto.alnenor.account.user.message

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alnenor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.noober.background.view.BLTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.attention.api.shieldOperate
import app.ui.dialog.showListDialog
import app.link.WebUrls
import app.paging.strategy.IndexPageStrategy
import app.util.SimpleTextWatcher
import app.util.hide
import app.util.invokeIfNotEmpty
import app.util.isNotNullOrEmpty
import app.util.isVisible
import app.util.setOnClick
import app.util.setVisible
import app.util._smoothScrollToPosition
import com.tormeto.alnenor.model.mine.UserMessageList
import app.router.RouterHelper
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.tormeto.alnenor.ui.widget.SoftInputConstraintLayout
import com.tormeto.alnenor.ui.widget.TitleBar
import account.user.message.UserMessageListContract
import account.user.message.UserMessageListPresenter
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/account/message/UserMessageListFragment")
class UserMessageListFragment : BaseLoadMoreListFragment<UserMessageList.MessageList, UserMessageListPresenter, UserMessageListAdapter, LinearLayoutManager, IndexPageStrategy<UserMessageList.MessageList>>(),
    UserMessageListContract.View {

    /**
     * Id of the other user, used for loading, sending, shielding and reporting; 0 when there are
     * no arguments.
     */
    private val mToUserId: Long by lazy {
        arguments?.getLong("extra_user_id") ?: 0L
    }

    /**
     * Head image URL handed to the adapter in initView; empty when absent.
     */
    private val mToUserHeadUrl: String by lazy {
        arguments?.getString("extra_url") ?: ""
    }

    /**
     * Text put into the input box when the listeners are set up; empty when absent.
     */
    private val mOuterContent: String by lazy {
        arguments?.getString("extra_content", "") ?: ""
    }

    override fun getMenuRes(): Int = R.menu.menu_user_message_list

    override fun getTitleBar(): TitleBar? {
        // Uses view!!, so it may only be called once the fragment's view exists.
        return view!!.findViewById(R.id.mTitleBar)
    }

    override fun initRootContainer(): Int = R.layout.account_fragment_user_message_list

    override fun initPresenter(): UserMessageListPresenter = UserMessageListPresenter(this)

    /**
     * Further pages come only from pull-to-refresh, through onRefresh.
     */
    override fun isEnableLoadMore(): Boolean = false

    override fun supportSwipeBack(): Boolean = true

    override fun supportStatusBarDarkFont(): Boolean = true

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        with(recyclerView) {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            // A 14dp bottom padding with clipToPadding off leaves space under the last row while
            // still drawing rows inside the padding.
            setPadding(0, 0, 0, AutoSizeUtils.dp2px(mContext, 14f))
            clipToPadding = false
            // Any touch on the list hides the keyboard, and returning false lets the list still
            // scroll.
            setOnTouchListener { v, event ->
                hideSoftInput()
                false
            }
        }
        // Runs after super.initView, which is where the adapter becomes available.
        adapter.setToUserHeadUrl(mToUserHeadUrl)
    }

    override fun initListener() {
        with(view!!) {
            findViewById<SoftInputConstraintLayout>(R.id.mContentLayout).setOnSoftInputListener {
                // Scrolls to the end of the list so the newest message stays in view when the soft
                // input changes.
                recyclerView._smoothScrollToPosition(adapter.itemCount)
            }
            val actionTextWatcher = SimpleTextWatcher().apply {
                onTextChanged { text ->
                    findViewById<BLTextView>(R.id.mTvSend).isEnabled = text?.trim().isNotNullOrEmpty()
                }
            }
            findViewById<AppCompatEditText>(R.id.mEtMessageContent).addTextChangedListener(actionTextWatcher)
            findViewById<BLTextView>(R.id.mTvSend).setOnClick {
                hideSoftInput()
                val data = adapter.data
                // With no rows yet, one blank MessageList is handed to the page strategy as a
                // non-refresh page before sending.
                if (data.isNullOrEmpty()) {
                    val mList: MutableList<UserMessageList.MessageList> = mutableListOf()
                    mList.add(UserMessageList.MessageList())
                    pageStrategy.pageStrategy(mList, false)
                }
                val content =
                    findViewById<AppCompatEditText>(R.id.mEtMessageContent).text.toString().trim()
                findViewById<AppCompatEditText>(R.id.mEtMessageContent).setText("")
                // Input stays disabled until the send returns or a list load succeeds; a failed
                // send gives the text back.
                findViewById<AppCompatEditText>(R.id.mEtMessageContent).isEnabled = false
                mPresenter.sendMessageToUser(mToUserId, content)
            }
            // Set after the watcher is attached, so prefilled text enables the send button at
            // once.
            findViewById<AppCompatEditText>(R.id.mEtMessageContent).setText(mOuterContent)
        }
        with(adapter) {
            // Links tapped in messages open in the in-app web page without a share button.
            onUrlClick { url ->
                WebUrls.openWebPage(this@UserMessageListFragment, url, showShareButton = false)
            }
        }
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext).apply {
            // Keeps a short conversation pinned to the bottom of the list.
            stackFromEnd = true
        }
    }

    override fun createAdapter(): UserMessageListAdapter = UserMessageListAdapter()

    override fun pageStrategy(): IndexPageStrategy<UserMessageList.MessageList> {
        return IndexPageStrategy<UserMessageList.MessageList>().apply {
            // Resets the page counting to 1 before the first request.
            resetCount(1)
        }
    }

    override fun checkList() {
        // The empty state shows only when there are neither rows nor headers; a header alone
        // counts as content.
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty()
        } else {
            statusLayout.showContent()
        }
    }

    override fun obtainUserMessageListSuccess(messageList: UserMessageList, isRefresh: Boolean) {
        view!!.findViewById<TitleBar>(R.id.mTitleBar).setTitle(messageList.nickName)
        val mMessageList = messageList.list
        with(view!!) {
            val shield = findViewById<AppCompatTextView>(R.id.mTvHint)
            // mTvHint shows while the user is shielded, and the menu later reads this visibility.
            shield.setVisible(messageList.hasShield())
        }
        // The loaded page goes above the messages already shown
        mMessageList?.let {
            // The received page is reversed, so a page [x, y, z] becomes rows z, y, x at the top.
            adapter.addData(0, it.reversed())
        }
        invokeIfNotEmpty(mMessageList) {
            // Only a non-empty page passes the whole adapter list to the page strategy; an empty
            // page leaves it unchanged.
            pageStrategy.pageStrategy(adapter.data.toMutableList(), false)
        }
        with(view!!) {
            // The input is turned back on after every successful load, even one with an empty
            // page.
            findViewById<AppCompatEditText>(R.id.mEtMessageContent).isEnabled = true
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation and counts as a refresh.
        obtainUserMessageList(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainUserMessageList(false)
    }

    override fun onRetry(actionText: String) {
        // Only the retry action with this exact text reloads; any other action text is ignored.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainUserMessageList(true)
        }
    }

    private fun obtainUserMessageList(isRefresh: Boolean) {
        // The page index comes from countFor(isRefresh) and the size from getPageSize().
        mPresenter.obtainUserMessageList(mToUserId, pageStrategy.countFor(isRefresh), pageStrategy.getPageSize(), isRefresh)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A tap on a missing item does nothing; otherwise the sender's profile opens in SINGLETOP
        // mode.
        val mUserId = (this.adapter.getItem(position) ?: return).fromUserId
        startBrotherFragment(RouterHelper.getFragmentWithParams("/account/user/UserFragment", "extra_user_id" to mUserId) as ISupportFragment, ISupportFragment.SINGLETOP)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_more) {
            val shield = with(view!!) {
                findViewById<AppCompatTextView>(R.id.mTvHint)
            }
            // A visible mTvHint means the user is shielded, so the first entry then offers to lift
            // the shield, and the second entry always offers to report.
            showListDialog(mContext, arrayOf(if (shield.isVisible()) "解除屏蔽" else "屏蔽消息", "举报")) { position ->
                if (position == 0) {
                    // The shield state is read again when the entry is picked.
                    val shield = with(view!!) {
                        findViewById<AppCompatTextView>(R.id.mTvHint)
                    }
                    // 1 shields the user, 2 lifts the shield; the callback reports 1 while shielded
                    shieldOperate(mToUserId, if (!shield.isVisible())
                        1
                    else
                        2) {
                        with(view!!) {
                            // The hint's visibility follows the state reported back by the
                            // callback.
                            findViewById<AppCompatTextView>(R.id.mTvHint).setVisible(it == 1)
                        }
                    }
                } else if (position == 1) {
                    // The second entry opens the report screen for the same user.
                    val reportFragment = RouterHelper.getFragmentWithParams("/account/report/ReportUserFragment", "extra_user_id" to mToUserId) as ISupportFragment
                    startBrotherFragment(reportFragment)
                }
            }
        }
        // The super call runs for every item, action_more included.
        return super.onMenuItemClick(item)
    }

    override fun sendMessageToUserSuccess(newMessage: UserMessageList.MessageList) {
        with(view!!) {
            // After a successful send mTvHint is hidden and the input is turned back on.
            findViewById<AppCompatTextView>(R.id.mTvHint).hide()
            findViewById<AppCompatEditText>(R.id.mEtMessageContent).isEnabled = true
        }
        // Adding the row, checking the list and scrolling run later through post, once the current
        // pass of the message queue is done.
        post(Runnable {
            // New messages are added at the end, below the loaded history.
            adapter.addData(newMessage)
            // The first message of a new chat replaces the empty placeholder.
            checkList()
            recyclerView._smoothScrollToPosition(adapter.itemCount)
        })
    }

    override fun sendMessageToUserFailure(message: String) {
        // On failure the box is turned back on and filled with the given message.
        with(view!!.findViewById<AppCompatEditText>(R.id.mEtMessageContent)) {
            isEnabled = true
            setText(message)
        }
    }
}
