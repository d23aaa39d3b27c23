/*
 * Shows a list of topic questions on top of BaseListFragment. Refresh and load-more are both
 * disabled, so the list is filled by a single request: when the enter animation ends, the
 * presenter fetches the topics, and obtainTopicListSuccess hands them to the adapter. Tapping a
 * row's content area opens the question detail route.
 */
package com.tormeto.alnenor.qa.topic

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.model.qa.QuestionBean
import com.tormeto.alnenor.model.qa.QuestionList
import com.tormeto.alnenor.ui.base.BaseListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import app.config2.R
import app.router.RouterHelper
import app.qa.topic.TopicListContract
import app.qa.topic.TopicListPresenter
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/qa/topic/TopicListFragment")
class TopicListFragment :
        BaseListFragment<QuestionBean, TopicListPresenter, TopicListAdapter, LinearLayoutManager>(),
        TopicListContract.View {

    override fun initRootContainer(): Int = R.layout.qa_fragment_topic_list

    override fun getTitleBar(): TitleBar? {
        // view!! throws if this is called while the fragment has no view.
        return view!!.findViewById(R.id.mTitleBar)
    }

    override fun createAdapter(): TopicListAdapter {
        return TopicListAdapter()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun initPresenter(): TopicListPresenter = TopicListPresenter(this)

    override fun initListener() {
        // Only child views the adapter registered raise this listener, and only the content layout
        // is acted on here; the other ids are ignored.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.mContentLayout) {
                // 进入 问答详情
                val fragment = RouterHelper.getFragmentWithParams(
                        "/qa/detail/QuestionDetailFragment",
                        "extra_question_id" to item.id,
                        "extra_topic_question" to true
                ) as ISupportFragment
                startBrotherFragment(fragment)
            }
        }
    }

    override fun supportStatusBarDarkFont(): Boolean = true

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun isEnableRefresh(): Boolean = false

    override fun isEnableLoadMore(): Boolean = false

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // With clipToPadding off, rows scroll through the 8 dp top and bottom padding instead of
        // being cut at it.
        recyclerView.setPadding(0, AutoSizeUtils.dp2px(mContext, 8f), 0, AutoSizeUtils.dp2px(mContext, 8f))
        recyclerView.setClipToPadding(false)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)

        // This is the only load request, because refresh and load-more are off and nothing else
        // calls it again.
        mPresenter.obtainTopicList()
    }

    override fun obtainTopicListSuccess(topicList: QuestionList) {
        // A null topicList leaves the current rows unchanged, while an empty list clears them.
        topicList.topicList?.let {
            adapter.setNewData(it)
        }
    }


}
