/*
 * Wrapper for a list of answers that stays null until it is filled.
 */
package com.tormeto.alnenor.model.qa

class AnswerList {
    var answerList: List<AnswerBean>? = null
}
