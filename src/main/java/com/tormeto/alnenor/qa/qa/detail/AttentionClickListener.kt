/*
 * Handles taps on the question's follow button: once a question is loaded, it calls
 * attentionQuestion with that bean and an AttentionRefreshAction built from the same bean and this
 * listener.
 */
package com.tormeto.alnenor.qa.qa.detail

import com.coorchice.library.SuperTextView
import app.attention.api.attentionQuestion

class AttentionClickListener(val fragment: QuestionDetailFragment) :
    (SuperTextView) -> Unit {

    override fun invoke(t: SuperTextView) {
        fragment.mQuestionBean?.let { questionBean ->
            fragment.attentionQuestion(
                questionBean,
                AttentionRefreshAction(questionBean, this)
            )
        }
    }
}
