/*
 * Shows a paged list of questions for one user and flag, fetched through QuestionListPresenter.
 * Pull-to-refresh is disabled, so the first page is requested from onLazyInitView or a retry, and
 * later pages come from onLoadMore. Each request asks pageStrategy for the page number and size.
 * Replies arrive in obtainQuestionListSuccess, which replaces or appends adapter rows, updates the
 * page counter and closes the load-more state. The flag chooses both the request filter and the
 * empty-state picture and text.
 */
package com.tormeto.alnenor.qa.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.model.qa.QuestionBean
import com.tormeto.alnenor.model.qa.QuestionList
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import app.config2.R
import app.router.RouterHelper
import app.paging.strategy.PageCounterStrategy
import app.question.list.QuestionListContract
import app.question.list.QuestionListPresenter
import app.util.DividerDecoration
import app.util.finishLoadMoreWithNoMoreData
import app.util.invokeIfNotEmpty
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/qa/list/QuestionListFragment")
class QuestionListFragment :
    BaseLoadMoreListFragment<QuestionBean, QuestionListPresenter, QuestionListAdapter, LinearLayoutManager, PageCounterStrategy<QuestionBean>>(),
    QuestionListContract.View {

    /**
     * Filled from the extra_user_id argument when initView calls RouterHelper.injectFragment.
     */
    @Autowired(name = "extra_user_id")
    @JvmField
    var mUserId: Long? = null

    /**
     * Sent with every request, and checkList uses it to pick the empty-state art and text.
     */
    @Autowired(name = "extra_question_flag")
    @JvmField
    var mQuestionFlag: Int = 1

    private fun obtainQuestionList(isRefresh: Boolean) {
        // a user id of -1 is passed on as no user id
        var tempUserId = mUserId
        if (tempUserId != null) {
            if (tempUserId == -1L) {
                tempUserId = null
            }
        }
        // isRefresh goes both to pageStrategy.countFor, which supplies the page number, and to the
        // presenter.
        mPresenter.obtainQuestionList(
            tempUserId,
            mQuestionFlag,
            pageStrategy.countFor(isRefresh),
            pageStrategy.getPageSize(),
            isRefresh
        )
    }

    override fun checkList() {
        // The empty state needs both an empty data list and adapter.headerLayoutCount at or below zero;
        // otherwise content is shown.
        if (adapter.data.isEmpty() && adapter.headerLayoutCount <= 0) {
            //数据为空
            val drawableImg: Int
            val emptyText: String
            // Flag 1 and any unknown value share the no-question text. Flag 3 keeps the same
            // picture with the attended-question text, and only flag 2 uses ic_empty_1 with the
            // no-answer text.
            when (mQuestionFlag) {
                1 -> {
                    drawableImg = R.drawable.ic_empty_3
                    emptyText = mContext.getString(R.string.empty_title_no_question)
                }
                3 -> {
                    drawableImg = R.drawable.ic_empty_3
                    emptyText = mContext.getString(R.string.empty_title_no_attend_question)
                }
                2 -> {
                    drawableImg = R.drawable.ic_empty_1
                    emptyText = mContext.getString(R.string.empty_title_no_answer)
                }
                else -> {
                    drawableImg = R.drawable.ic_empty_3
                    emptyText = mContext.getString(R.string.empty_title_no_question)
                }
            }
            statusLayout.showEmpty(drawableImg, emptyText)
        } else {
            statusLayout.showContent()
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return DividerDecoration.createDivider(mContext, 0.5f, R.color.dark05)
    }

    override fun initListener() {
        // A null item opens nothing. Otherwise the detail fragment is started as a sibling, with
        // the question id as its only parameter.
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            item?.let {
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        "/qa/detail/QuestionDetailFragment",
                        "extra_question_id" to item.id
                    ) as ISupportFragment, 0
                )
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // Must run before any request, because obtainQuestionList reads both injected fields.
        RouterHelper.injectFragment(this)
    }

    override fun obtainQuestionListSuccess(
        questionList: QuestionList, isRefresh: Boolean
    ) {
        // A null list leaves the rows as they are. A refresh replaces the rows, and a load-more
        // appends to them.
        questionList.list?.let { list ->
            if (isRefresh) {
                adapter.setNewData(list)
            } else {
                adapter.addData(list)
            }
        }
        // Under invokeIfNotEmpty, the page counter gets a toList snapshot of every row loaded so
        // far, not only this page.
        questionList.list.invokeIfNotEmpty {
            pageStrategy.pageStrategy(adapter.data.toList(), isRefresh)
        }
        // Runs on every reply, even when the list is null, so the load-more state is always
        // closed.
        refreshLayout.finishLoadMoreWithNoMoreData(questionList.list, isRefresh)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        obtainQuestionList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainQuestionList(false)
    }

    override fun onRetry(actionText: String) {
        // Only a retry whose action text equals empty_action_text6 reloads from the first page.
        // Any other action does nothing here.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainQuestionList(true)
        }
    }

    override fun createAdapter(): QuestionListAdapter {
        return QuestionListAdapter()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun initPresenter(): QuestionListPresenter {
        return QuestionListPresenter(this)
    }

    override fun initRootContainer(): Int {
        return R.layout.common_layout_list
    }

    override fun pageStrategy(): PageCounterStrategy<QuestionBean> {
        val counter = PageCounterStrategy<QuestionBean>()
        // The counter is reset to 1 before it is handed to the base class.
        counter.resetCount(1)
        return counter
    }

    /**
     * With refresh off, only the lazy first load and a matching retry request a refreshed first
     * page.
     */
    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }
}
