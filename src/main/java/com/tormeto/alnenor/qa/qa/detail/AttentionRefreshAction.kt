/*
 * Updates the question bean's follow state with attentionQuestionSuccess, then redraws the
 * fragment's follow count and follow button from that bean, reaching the header views through the
 * listener's fragment.
 */
package com.tormeto.alnenor.qa.qa.detail

import com.tormeto.alnenor.model.qa.QuestionBean
import app.config2.R
import app.attention.api.attentionQuestionSuccess
import app.reminder.setAttentionState

class AttentionRefreshAction(
    private val bean: QuestionBean,
    private val listener: AttentionClickListener
) : () -> Unit {

    override fun invoke() {
        // Runs first, so the count and button below read the bean's updated values.
        bean.attentionQuestionSuccess()
        listener.fragment.mTvAttentionCount.text =
            listener.fragment.mContext.getString(
                R.string.attention_amount,
                bean.attentionCount
            )
        bean.setAttentionState(
            listener.fragment.mContext,
            listener.fragment.mTvAttentionQuestion
        )
    }

}
