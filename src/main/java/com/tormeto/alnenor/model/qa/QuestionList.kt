package com.tormeto.alnenor.model.qa

/**
 * 问题列表：问答首页为 questionList，话题为 topicList，“我的问答”为 list；搜索时 sepWord 为关键字
 */
class QuestionList {
    var questionList: List<QuestionBean>? = null
    var topicList: List<QuestionBean>? = null
    var list: List<QuestionBean>? = null
    var sepWord: List<String>? = null
}
