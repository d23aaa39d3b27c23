/*
 * Binds each question to a list row: title, brief, and the attention and answer counts formatted
 * into string resources. A null item sets nothing, so the recycled row keeps its old contents.
 */
package com.tormeto.alnenor.qa.list

import app.config2.R
import app.util.isNotNullOrEmpty
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.qa.QuestionBean

/**
 * 我的提问 / 回答 / 关注的问题：标题、摘要、关注数和回答数
 */
class QuestionListAdapter : BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.qa_item_question_list) {

    override fun convert(helper: BaseViewHolder, item: QuestionBean?) {
        item?.let {
            helper.setText(R.id.mTvTitle, it.question)
                .setText(R.id.mTvContent, it.brief)
                .setGone(R.id.mTvContent, it.brief.isNotNullOrEmpty())
                .setText(R.id.mTvAttentionAmount, mContext.getString(R.string.attention_amount, it.attentionCount))
                .setText(R.id.mTvAnswerAmount, mContext.getString(R.string.answer_amount, it.answerCount))
        }
    }
}
