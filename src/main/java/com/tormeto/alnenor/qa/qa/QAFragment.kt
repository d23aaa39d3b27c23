/*
 * Shows a paged list of questions with a hot-topic card as a header, and opens question and topic
 * screens from it. Each load runs the page strategy on the current adapter data, then asks
 * QAPresenter for the hot topic (optional) and a page of questions. The presenter answers through
 * obtainHotTopicSuccess and obtainQuestionListSuccess, which update the header and the adapter.
 * Refresh and first load replace the list, while load-more appends to it. Row taps are handled
 * through child-click ids that QuestionAdapter registers.
 */
package com.tormeto.alnenor.qa.qa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.attention.api.attentionQuestion
import app.attention.api.attentionQuestionSuccess
import app.paging.strategy.DynamicPageStrategy
import app.util.clearRvAnim
import app.util.dividerDecoration
import app.util.finishLoadMoreWithNoMoreData
import app.util.hide
import app.util.click
import app.util.show
import app.config2.R
import app.qa.QAContract
import app.qa.QAPresenter
import app.router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tormeto.alnenor.model.qa.QuestionBean
import com.tormeto.alnenor.model.qa.QuestionList
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/qa/QAFragment")
class QAFragment :
    BaseLoadMoreListFragment<QuestionBean, QAPresenter, QuestionAdapter, LinearLayoutManager, DynamicPageStrategy<QuestionBean>>(),
    QAContract.QAContractView {
    /**
     * Inflated with recyclerView as parent so it gets matching layout params, but not attached to
     * it. It reaches the list only through adapter.addHeaderView in initView.
     */
    private val mHeader: View by lazy { LayoutInflater.from(mContext).inflate(R.layout.qa_layout_question_header, recyclerView, false) }
    /**
     * Lazy, so reading it first inflates mHeader. initListener is where it is first touched.
     */
    private val mTopicView by lazy { mHeader.findViewById<View>(R.id.mTopicView) }
    override fun initListener() {
        mTopicView.click {
            startBrotherFragment(RouterHelper.getFragment("/qa/topic/TopicListFragment") as ISupportFragment)
        }
        // Only the two ids registered in QuestionAdapter.convert reach this listener. getItem can
        // return null for an out-of-range position, and then the click does nothing.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            val bean = adapter.getItem(position)
            bean?.let {
                when (view.id) {
                    R.id.mContentLayout -> {
                        startBrotherFragment(
                            RouterHelper.getFragmentWithParams(
                                "/qa/detail/QuestionDetailFragment",
                                "extra_question_id" to it.id
                            ) as ISupportFragment
                        )
                    }
                    R.id.mTvAttentionQuestion -> {
                        // On success the bean is updated in place and only that row is redrawn,
                        // without reloading the page.
                        attentionQuestion(it) {
                            it.attentionQuestionSuccess()
                            adapter.refreshNotifyItemChanged(position)
                        }
                    }
                }
            }
        })
    }

    override fun initRootContainer(): Any {
        return R.layout.qa_fragment_qa
    }

    override fun supportEventBus(): Boolean {
        return true
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        recyclerView.clearRvAnim()
        adapter.addHeaderView(mHeader)
        // The header stays hidden until obtainHotTopicSuccess receives a non-null topic.
        mHeader.hide()
    }

    // Loads a page of questions; the hot topic header is reloaded too unless told otherwise.
    private fun obtainQuestList(isRefresh: Boolean, obtainHotTopic: Boolean = true) {
        // Must run before dragType, headId and footId are read below. It derives them from the
        // items already shown and from whether this is a refresh.
        pageStrategy.pageStrategy(adapter.data, isRefresh)
        if (obtainHotTopic) {
            mPresenter.obtainHotTopic()
        }
        mPresenter.obtainQuestionList(
            pageStrategy.dragType,
            pageStrategy.headId,
            pageStrategy.footId,
            isRefresh = isRefresh
        )
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first time the fragment becomes visible it loads as a refresh, so the list starts
        // from the first page with the hot topic.
        obtainQuestList(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainQuestList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainQuestList(true)
    }

    override fun createAdapter(): QuestionAdapter = QuestionAdapter()

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    override fun getItemDecoration() =
        mContext.dividerDecoration(8f, R.color.backgroundColor)

    override fun obtainHotTopicSuccess(hotTopic: QuestionBean?) {
        if (hotTopic != null) {
            mHeader.show()
            refreshTopicHeader(hotTopic)
        } else {
            // A null topic hides the header again, for example when a refresh finds no hot topic.
            mHeader.hide()
        }
    }

    override fun obtainQuestionListSuccess(questionList: QuestionList, isRefresh: Boolean) {
        // A null list leaves the adapter's data untouched. Otherwise a refresh replaces the rows
        // and a load-more appends after them.
        questionList.questionList?.let {
            if (isRefresh) {
                adapter.setNewData(it)
            } else {
                adapter.addData(it)
            }
        }
        // Runs even when the list is null, passing the list and the refresh flag so the refresh
        // layout can end its loading state.
        refreshLayout.finishLoadMoreWithNoMoreData(questionList.questionList, isRefresh)
    }

    private fun refreshTopicHeader(bean: QuestionBean) {
        mHeader.findViewById<AppCompatTextView>(R.id.mTvTitle).text = bean.question
        mHeader.findViewById<AppCompatTextView>(R.id.mTvCount).text =
            mContext.getString(R.string.participate_num, bean.participateNum)
        // One listener is shared by the card and the talk button, and it opens the detail screen
        // marked as a topic question. It captures this call's bean, and each header refresh
        // replaces both listeners, so taps follow the latest topic.
        val talkListener = View.OnClickListener {
            startBrotherFragment(
                RouterHelper.getFragmentWithParams(
                    "/qa/detail/QuestionDetailFragment",
                    "extra_question_id" to bean.id,
                    "extra_topic_question" to true
                ) as ISupportFragment
            )
        }
        mHeader.findViewById<View>(R.id.mTopicCard).setOnClickListener(talkListener)
        mHeader.findViewById<View>(R.id.mTvTalk).setOnClickListener(talkListener)
    }

    override fun afterAnswerCommit() {
        // Reloads from the first page after an answer is committed, but skips the hot-topic
        // request, so the header keeps what it already shows.
        obtainQuestList(true, false)
    }

    override fun initPresenter(): QAPresenter = QAPresenter(this)
    override fun pageStrategy(): DynamicPageStrategy<QuestionBean> = DynamicPageStrategy()

}
