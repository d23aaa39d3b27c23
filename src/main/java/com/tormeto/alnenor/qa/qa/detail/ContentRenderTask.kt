/*
 * A Runnable, posted to the content view, that renders the question's description and its
 * mentioned users through the fragment's dealWithContent.
 */
package com.tormeto.alnenor.qa.qa.detail

import com.tormeto.alnenor.model.qa.QuestionBean

class ContentRenderTask(
    private val bean: QuestionBean,
    private val fragment: QuestionDetailFragment
) : Runnable {

    override fun run() {
        fragment.dealWithContent(
            bean.describe,
            bean.atUserList
        )
    }

}
