/*
 * Shows the user results of a search as a paged list, with the search key taken from the fragment
 * arguments and requests sent through the shared presenter on first lazy load, refresh, load-more
 * and the matching retry action. Each page comes back in searchUserResultSuccess, which either
 * replaces or appends the adapter data, updates the page strategy and closes the load-more state.
 * Tapping a follow button calls the attention or cancel API, and only on success flips the
 * account's flag and posts an operate event. afterBaseOperate handles these events by finding the
 * row with the same user id and redrawing it.
 */
package com.tormeto.alnenor.discover.search.result

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.discover.R
import com.tormeto.alnenor.discover.search.adapter.SearchResultUserAdapter
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.SearchUserList
import com.tormeto.alnenor.model.mine.Account
import app.attention.api.attention
import app.attention.api.cancelAttention
import app.event.EventPoster
import app.router.RouterHelper
import app.util.DividerDecoration
import app.util.clearRvAnim
import app.util.finishLoadMoreWithNoMoreData
import app.util.invokeIfNotEmpty
import app.util.searchReturnIndexAndElement
import com.scwang.smartrefresh.layout.api.RefreshLayout
import me.yokeyword.fragmentation.ISupportFragment

class SearchResultUserFragment :
    SearchResultWrapFragment<Account, SearchResultUserAdapter, LinearLayoutManager>() {

    /**
     * Falls back to an empty string when there are no arguments or no key. Being lazy, it reads
     * the arguments on first use rather than at construction.
     */
    private val mSearchKey: String by lazy { arguments?.getString("extra_search_key") ?: "" }

    /**
     * The flag changes only in the success callback, so a failed request leaves the row as it was.
     * The posted event carries the updated account so event subscribers can sync the same user.
     */
    private fun requestAttention(mAccount: Account) =
        attention(mAccount.userId, true) {
            mAccount.isAttention = true
            EventPoster.postOperate(BaseOperate.withAttentionOperate(mAccount))
        }

    private fun requestCancelAttention(mAccount: Account) =
        cancelAttention(mAccount.userId, true) {
            mAccount.isAttention = false
            EventPoster.postOperate(BaseOperate.withAttentionOperate(mAccount))
        }

    /**
     * Refresh and load-more share this one request: countFor(isRefresh) picks either the reset
     * index or the next page index, and pageSize comes from the same strategy.
     */
    private fun searchUserResult(isRefresh: Boolean) =
        mPresenter.searchUserResult(
            mSearchKey,
            getPageStrategy().countFor(isRefresh),
            getPageStrategy().pageSize,
            isRefresh
        )

    override fun afterBaseOperate(baseOperate: BaseOperate) {
        when (baseOperate.operateType) {
            // Operate type 0 carries an attention change for a user
            0 -> getAdapter().data.searchReturnIndexAndElement(
                { baseOperate.userId == it.userId },
                { i, mAccount ->
                    mAccount.isAttention = baseOperate.isAttention
                    // The matched account is changed in place and only its row at index i is
                    // redrawn, not the whole list.
                    getAdapter().refreshNotifyItemChanged(i)
                }
            )
        }
    }

    override fun initListener() {
        getAdapter().setOnItemChildClickListener { _, view, position ->
            getAdapter().getItem(position)?.let { mAccount ->
                when (view.id) {
                    R.id.mIvHead, R.id.mUserLayout -> {
                        // Opens the tapped user's profile, passing the account's userId as
                        // extra_user_id.
                        startBrotherFragment(
                            RouterHelper.getFragmentWithParams(
                                "/account/user/UserFragment",
                                Pair("extra_user_id", mAccount.userId)
                            ) as ISupportFragment
                        )
                    }
                    R.id.mTvAttention -> {
                        // The current flag picks between cancel and follow. The flag itself is
                        // changed later in the request callbacks, not here.
                        if (mAccount.isAttention) {
                            requestCancelAttention(mAccount)
                        } else {
                            requestAttention(mAccount)
                        }
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        getRecyclerView().clearRvAnim()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        getRecyclerView().addItemDecoration(
            DividerDecoration.create(
                mContext, 0.5f, R.color.dark05, 0f
            )
        )

        // The first search runs on lazy init, that is when the fragment is first shown, not when
        // its view is created.
        searchUserResult(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        searchUserResult(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        searchUserResult(true)
    }

    override fun onRetry(actionText: String) {
        when (actionText) {
            // Only the action whose text equals empty_action_text6 triggers a reload; any other
            // action text is ignored.
            mContext.getString(R.string.empty_action_text6) -> {
                searchUserResult(true)
            }
        }
    }

    override fun searchUserResultSuccess(result: SearchUserList, isRefresh: Boolean) {
        // The search keys are set even when the page's list is null.
        getAdapter().setSearchKeys(result.sepWord)

        // A null list leaves the adapter data untouched.
        result.searchUserList?.let {
            if (isRefresh) {
                getAdapter().setNewData(it)
            } else {
                getAdapter().addData(it)
            }
        }

        // An empty or null page skips the strategy update. Otherwise the strategy gets a copy of
        // all loaded rows; for example, after two pages of 20 it sees 40 items.
        result.searchUserList.invokeIfNotEmpty {
            getPageStrategy().pageStrategy(
                getAdapter().data.toList(), isRefresh
            )
        }
        // Receives the raw page, which may be null or empty, along with isRefresh to end the
        // load-more state.
        getRefreshLayout().finishLoadMoreWithNoMoreData(result.searchUserList, isRefresh)
    }

    override fun createAdapter(): SearchResultUserAdapter = SearchResultUserAdapter()

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun supportImmersionBarEnabled(): Boolean = false

    override fun supportEventBus(): Boolean = true
}
