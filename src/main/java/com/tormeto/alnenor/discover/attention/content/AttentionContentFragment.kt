/*
 * Shows posts from followed users, with a header of recommended users above them. A refresh
 * requests both the recommended users and the first page of posts, while load-more requests only
 * the next page of posts. The header is a vertical LinearLayout added once in initView and
 * refilled from scratch whenever recommended users arrive. Each header row has a follow button
 * that flips that account's state when the follow or unfollow call returns.
 */
package com.tormeto.alnenor.discover.attention.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.attention.api.attention
import app.attention.api.cancelAttention
import app.discover.R
import app.discover.attention.content.AttentionContentContract
import app.discover.attention.content.AttentionContentPresenter
import app.paging.strategy.IndexPageStrategy
import app.reminder.ImageLoader
import app.reminder.setAttentionState
import app.router.RouterHelper
import app.util.finishLoadMoreWithNoMoreData
import com.coorchice.library.SuperTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.discover.discover.adapter.DiscoverContentAdapter
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.AttentionContentList
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import me.panpf.sketch.SketchImageView
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 关注页：关注的人发布的动态，列表顶部是推荐关注的用户
 */
class AttentionContentFragment :
    BaseLoadMoreListFragment<DiscoverContent, AttentionContentPresenter, DiscoverContentAdapter, LinearLayoutManager, IndexPageStrategy<DiscoverContent>>(),
    AttentionContentContract.View {

    /**
     * Lazy, so the same layout is both added as the header and refilled on each result.
     */
    private val mHeader: LinearLayout by lazy {
        LinearLayout(mContext).apply { orientation = LinearLayout.VERTICAL }
    }

    override fun initRootContainer(): Any = R.layout.discover_fragment_attention_list

    override fun supportImmersionBarEnabled(): Boolean = false

    override fun initPresenter(): AttentionContentPresenter = AttentionContentPresenter(this)

    override fun createAdapter(): DiscoverContentAdapter = DiscoverContentAdapter(showAttentionButton = false)

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun pageStrategy(): IndexPageStrategy<DiscoverContent> = IndexPageStrategy<DiscoverContent>().apply { resetCount(1) }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // The header is added only once; later results only replace its children, so it stays in
        // place even when it has none.
        getAdapter().addHeaderView(mHeader)
    }

    override fun initListener() {
        getAdapter().setOnItemChildClickListener { _, view, position ->
            val item = getAdapter().getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.mContentLayout -> startBrotherFragment(
                    RouterHelper.getFragmentWithParams("/discover/DiscoverContentDetailFragment", "extra_dynamic_id" to item.contentId) as ISupportFragment, 0
                )
                R.id.mUserLayout -> openUser(item.userId)
            }
        }
        getAdapter().setOnImagesClick { _, images, position ->
            startBrotherFragment(
                RouterHelper.getFragmentWithParams(
                    "/account/common/ImageViewerFragment",
                    "extra_images" to images,
                    "extra_position" to position
                ) as ISupportFragment
            )
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first load happens on lazy init rather than in initView.
        obtainAttentionContentList(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainAttentionContentList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainAttentionContentList(false)
    }

    private fun obtainAttentionContentList(isRefresh: Boolean) {
        if (isRefresh) {
            // Recommended users are fetched again only on refresh, so load-more leaves the header
            // as it is.
            mPresenter.obtainRecommendUserList()
        }
        mPresenter.obtainAttentionContentList(getPageStrategy().countFor(isRefresh), getPageStrategy().getPageSize(), isRefresh)
    }

    override fun obtainAttentionContentListSuccess(attentionContentList: AttentionContentList, isRefresh: Boolean) {
        val list = attentionContentList.findList.orEmpty()
        if (isRefresh) getAdapter().setNewData(list) else getAdapter().addData(list)
        // The strategy is given only the page just received, even when that page is empty.
        getPageStrategy().pageStrategy(list, isRefresh)
        getRefreshLayout().finishLoadMoreWithNoMoreData(list, isRefresh)
    }

    override fun obtainRecommendUserListSuccess(recommendUsers: List<Account>?) {
        // Old rows are removed first, so a null or empty result leaves the header with no title
        // and no rows.
        mHeader.removeAllViews()
        if (recommendUsers.isNullOrEmpty()) return
        val inflater = LayoutInflater.from(mContext)
        // Inflating with mHeader as the parent but without attaching gives the view LinearLayout
        // layout params; addView attaches it afterwards.
        val title = inflater.inflate(R.layout.discover_layout_recommend_user_title, mHeader, false)
        mHeader.addView(title)
        recommendUsers.forEach { account ->
            val row = inflater.inflate(R.layout.discover_item_recommend_user, mHeader, false)
            ImageLoader.loadAvatar(row.findViewById<SketchImageView>(R.id.mIvHead), account.headUrl)
            row.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.mTvName).text = account.nickName
            val tvAttention = row.findViewById<SuperTextView>(R.id.mTvAttention)
            // The button's look is set from the account's current follow flag, and it is set again
            // after each change.
            account.setAttentionState(mContext, tvAttention)
            row.findViewById<View>(R.id.mUserLayout).setOnClickListener { openUser(account.userId) }
            tvAttention.setOnClickListener {
                // The flag and the button change only inside the callback passed to the call. The
                // account is the object from the result list, so the new flag stays with it for
                // later taps.
                if (account.isAttention) {
                    cancelAttention(account.userId) {
                        account.isAttention = false
                        account.setAttentionState(mContext, tvAttention)
                    }
                } else {
                    attention(account.userId) {
                        account.isAttention = true
                        account.setAttentionState(mContext, tvAttention)
                    }
                }
            }
            mHeader.addView(row)
        }
    }

    /**
     * Both post rows and header rows use this to open a user's page by id.
     */
    private fun openUser(userId: Long) {
        startBrotherFragment(RouterHelper.getFragmentWithParams("/account/user/UserFragment", "extra_user_id" to userId) as ISupportFragment)
    }
}
