/*
 * Binds a topic row with its title and the participant count formatted into a string resource. The
 * content layout is registered for child clicks, so taps on it arrive through the adapter's
 * child-click listener.
 */
package com.tormeto.alnenor.qa.topic

import app.config2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.qa.QuestionBean

/**
 * 话题列表：话题标题和参与人数，点击整行进入话题详情
 */
class TopicListAdapter : BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.qa_item_topic) {

    override fun convert(helper: BaseViewHolder, item: QuestionBean?) {
        item?.let {
            helper.setText(R.id.mTvTitle, it.question)
                .setText(R.id.mTvCount, mContext.getString(R.string.participate_num, it.participateNum))
                .addOnClickListener(R.id.mContentLayout)
        }
    }
}
