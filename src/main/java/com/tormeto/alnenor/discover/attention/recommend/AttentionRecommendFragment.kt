/*
 * Lists recommended users page by page, each row with an avatar, a name and a follow button. The
 * first page loads on lazy init and again on refresh, and load-more asks the index strategy for
 * the next page. Tapping the user area opens that user's page. Tapping the follow button sends
 * follow or unfollow based on the account's current flag, and once the call returns it flips the
 * flag and redraws just that row.
 */
package com.tormeto.alnenor.discover.attention.recommend

import androidx.recyclerview.widget.LinearLayoutManager
import app.attention.api.attention
import app.attention.api.cancelAttention
import app.discover.R
import app.discover.attention.recommend.AttentionRecommendContract
import app.discover.attention.recommend.AttentionRecommendPresenter
import app.paging.strategy.IndexPageStrategy
import app.router.RouterHelper
import app.util.finishLoadMoreWithNoMoreData
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.RecommendUserList
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import me.yokeyword.fragmentation.ISupportFragment
import android.os.Bundle

/**
 * 关注页：没有登录或还没有关注任何人时显示的推荐用户列表
 */
class AttentionRecommendFragment :
    BaseLoadMoreListFragment<Account, AttentionRecommendPresenter, RecommendUserAdapter, LinearLayoutManager, IndexPageStrategy<Account>>(),
    AttentionRecommendContract.View {

    override fun initRootContainer(): Any = R.layout.discover_fragment_attention_list

    override fun supportImmersionBarEnabled(): Boolean = false

    override fun initPresenter(): AttentionRecommendPresenter = AttentionRecommendPresenter(this)

    override fun createAdapter(): RecommendUserAdapter = RecommendUserAdapter()

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun pageStrategy(): IndexPageStrategy<Account> = IndexPageStrategy<Account>().apply { resetCount(1) }

    override fun initListener() {
        getAdapter().setOnItemChildClickListener { _, view, position ->
            val account = getAdapter().getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.mUserLayout -> {
                    startBrotherFragment(
                        RouterHelper.getFragmentWithParams("/account/user/UserFragment", "extra_user_id" to account.userId) as ISupportFragment
                    )
                }
                R.id.mTvAttention -> {
                    // The flag and the row change only inside the callback passed to the call.
                    if (account.isAttention) {
                        cancelAttention(account.userId) {
                            account.isAttention = false
                            // Redraws only the tapped row, using the position given by the click
                            // listener, so the rebind reads the new flag.
                            getAdapter().refreshNotifyItemChanged(position)
                        }
                    } else {
                        attention(account.userId) {
                            account.isAttention = true
                            getAdapter().refreshNotifyItemChanged(position)
                        }
                    }
                }
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        obtainRecommendUserList(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainRecommendUserList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainRecommendUserList(false)
    }

    private fun obtainRecommendUserList(isRefresh: Boolean) {
        mPresenter.obtainRecommendUserList(getPageStrategy().countFor(isRefresh), getPageStrategy().getPageSize(), isRefresh)
    }

    override fun obtainRecommendUserListSuccess(recommendUserList: RecommendUserList, isRefresh: Boolean) {
        // A null list counts as empty, so a refresh with no users clears the list.
        val list = recommendUserList.recommendUserList.orEmpty()
        if (isRefresh) getAdapter().setNewData(list) else getAdapter().addData(list)
        // The strategy is given only the page just received.
        getPageStrategy().pageStrategy(list, isRefresh)
        getRefreshLayout().finishLoadMoreWithNoMoreData(list, isRefresh)
    }
}
