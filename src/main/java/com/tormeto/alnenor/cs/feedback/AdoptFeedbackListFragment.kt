/*
 * Shows the paged feedback entries for one adoption, chosen by the adopt id in the arguments. A
 * viewer who is not read-only gets a menu entry that opens an add screen. The first page loads
 * once the enter animation ends and loads again on pull-to-refresh, on a matching retry and after
 * a successful add; load-more asks for the next page. Pages come back through
 * obtainFeedbackListSuccess, which fills or extends the adapter, updates the index strategy and
 * closes the footer. checkList picks the empty or the content state.
 */
package com.tormeto.alnenor.cs.feedback

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.paging.strategy.IndexPageStrategy
import app.router.RouterHelper
import app.util.DividerDecoration
import app.util.finishLoadMoreWithNoMoreData
import app.util.instantiateFragment
import app.util.invokeIfNotEmpty
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.cs.R
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.mine.AdoptFeedbackList
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import cs.feedback.AdoptFeedbackContract
import cs.feedback.AdoptFeedbackPresenter
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 功能描述：领养后的近况反馈列表；非只读时（领养人自己）可以写反馈
 */
@Route(path = "/feedback/AdoptFeedbackListFragment")
class AdoptFeedbackListFragment : BaseLoadMoreListFragment<AdoptFeedbackList.AdoptFeedback,
        AdoptFeedbackPresenter,
        AdoptFeedbackListAdapter,
        LinearLayoutManager,
        IndexPageStrategy<AdoptFeedbackList.AdoptFeedback>>(), AdoptFeedbackContract.View {

    /**
     * Missing arguments fall back to 0, and requests are then sent with adopt id 0.
     */
    private val mAdoptId by lazy { arguments?.getInt("extra_adopt_id", 0) ?: 0 }

    private val mReadOnly by lazy { arguments?.getBoolean("extra_read_only", false) ?: false }

    private fun obtainFeedbackList(isRefresh: Boolean) {
        // The page index and the page size both come from the strategy, and
        // obtainFeedbackListSuccess updates that same instance after each page.
        mPresenter.obtainFeedbackList(mAdoptId, pageStrategy.countFor(isRefresh), pageStrategy.pageSize, isRefresh)
    }

    override fun initRootContainer(): Int = R.layout.cs_fragment_adopt_feedback_list

    /**
     * view!! throws if this is called before the view exists or after it is destroyed.
     */
    override fun getTitleBar(): TitleBar? = view!!.findViewById(R.id.mTitleBar)

    // The read-only view (a visitor of the foster page) has no add entry.
    override fun getMenuRes(): Int = if (mReadOnly) -1 else R.menu.menu_feedback_list

    override fun onCreateFragmentAnimator(): FragmentAnimator = CustomHorizontalAnimator()

    override fun supportStatusBarDarkFont() = true

    override fun supportSwipeBack() = true

    override fun createAdapter(): AdoptFeedbackListAdapter = AdoptFeedbackListAdapter()

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun getItemDecoration() = DividerDecoration.create(mContext, 8f, R.color.backgroundColor, 0f)

    override fun initPresenter(): AdoptFeedbackPresenter = AdoptFeedbackPresenter(this)

    override fun pageStrategy(): IndexPageStrategy<AdoptFeedbackList.AdoptFeedback> =
            IndexPageStrategy<AdoptFeedbackList.AdoptFeedback>().apply { resetCount(1) }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // The title is set in code after the base class has set up the view.
        view!!.findViewById<TitleBar>(R.id.mTitleBar).setTitle("领养反馈")
    }

    override fun initListener() {
        // An image tap opens the shared image viewer at the tapped position, and a video tap opens
        // the player with its url.
        adapter.onImageClick { images, position ->
            startBrotherFragment(RouterHelper.getFragmentWithParams("/account/common/ImageViewerFragment",
                    "extra_images" to images, "extra_position" to position) as ISupportFragment)
        }
        adapter.onVideoClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/discover/VideoPlayerFragment",
                    "extra_url" to it) as ISupportFragment)
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load is made here rather than in initView, so the request goes out after the
        // enter animation has finished.
        obtainFeedbackList(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainFeedbackList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainFeedbackList(false)
    }

    override fun onRetry(actionText: String) {
        // Only the retry action whose text equals empty_action_text6 reloads; any other action
        // text is ignored.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainFeedbackList(true)
        }
    }

    override fun checkList() {
        // An attached header counts as content, so the empty state shows only when there is
        // neither data nor a header.
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            statusLayout.showEmpty(R.drawable.ic_empty_0, mContext.getString(R.string.empty_title0))
        } else {
            statusLayout.showContent()
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_add) {
            // The add screen is instantiated by its class name, as the cat-service screens open
            // their unrouted pages.
            startBrotherFragmentForResult(mContext.instantiateFragment<ISupportFragment>(
                    "com.tormeto.alnenor.cs.feedback.FeedbackAddFragment", "extra_adopt_id" to mAdoptId), 32)
        }
        return super.onMenuItemClick(item)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // A feedback was added: show it at the top.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            obtainFeedbackList(true)
        }
    }

    override fun obtainFeedbackListSuccess(data: AdoptFeedbackList, refresh: Boolean) {
        // A null list is treated as empty, so a refresh that returns nothing clears the adapter.
        val list = data.list ?: ArrayList()
        if (refresh) adapter.setNewData(list) else adapter.addData(list)
        // Only a non-empty page updates the strategy, and it is given the whole adapter data after
        // the merge, not just the new page.
        list.invokeIfNotEmpty {
            pageStrategy.pageStrategy(adapter.data.toList(), refresh)
        }
        // The page just received and the refresh flag are passed on to close the refresh or
        // load-more state.
        refreshLayout.finishLoadMoreWithNoMoreData(list, refresh)
    }

    override fun addFeedbackSuccess() {
    }
}
