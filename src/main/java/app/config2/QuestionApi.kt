/*
 * Builds the network requests for the question-and-answer screens: recommendations, question
 * lists, question and answer details, comment lists, publishing, answering and inviting users to
 * answer. Every method follows the same path: it packs its arguments into an `HttpParams`, appends
 * an endpoint path to `baseUrl` (which comes from `ServerApi`), and passes both to
 * `HttpRequestFactory.buildRequest` with the class the response body is parsed into. The class
 * holds no state of its own beyond what `ServerApi` provides, so its methods can be called in any
 * order. Optional arguments are left out of the request rather than sent as blanks.
 */
package app.config2

import app.lib.net.HttpRequestFactory
import app.lib.net.ServerApi
import app.util.isNotNullOrEmpty
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.comment.AnswerCommentAllList
import com.tormeto.alnenor.model.comment.AnswerSimpleCommentList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.qa.AnswerBean
import com.tormeto.alnenor.model.qa.AnswerList
import com.tormeto.alnenor.model.qa.InviteUserList
import com.tormeto.alnenor.model.qa.QuestionBean
import com.tormeto.alnenor.model.qa.QuestionList
import io.reactivex.Observable

class QuestionApi : ServerApi {
    /**
     * 首页-推荐-推荐信息
     */
    fun getRecommendInfo(): Observable<Response<HomeRecommendBean>> {
        val params = HttpParams()
        // The type is fixed at 2 here, so callers cannot choose another value.
        params.put("type", 2)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/recommend/info",
            clazz = HomeRecommendBean::class.java, params = params
        )
    }

    /**
     * 首页-推荐-推荐话题
     */
    fun getRecommendTopics(): Observable<Response<QuestionList>> {
        // No `HttpParams` are passed, so this request carries no query or form fields at all.
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/recommend/topic_list",
            clazz = QuestionList::class.java
        )
    }

    /**
     * 首页-推荐-推荐问题
     */
    fun getQuestionList(dragType: Int, headId: Long, footId: Long,pageSize: Int): Observable<Response<QuestionList>> {
        // `pageNo` is always sent as 0 and paging is driven by the head and foot ids instead; -1
        // marks an id as absent. For example, headId=-1 and footId=120 send only
        // questionFootId=120, together with dragType and pageSize.
        val params = HttpParams()
        params.put("pageNo", 0)
        params.put("dragType", dragType)
        params.put("pageSize", pageSize)
        // Only the exact value -1 is treated as absent; any other value is sent, including 0 and
        // other negatives.
        if (headId != -1L){
            params.put("questionHeadId", headId)
        }
        if (footId != -1L){
            params.put("questionFootId", footId)
        }
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/getquestionlist",
            clazz = QuestionList::class.java, params = params
        )
    }

    /**
     * 问题-评论一级列表
     */
    fun getSimpleCommentList(answerId: Long, pageNo: Int, pageSize: Int): Observable<Response<AnswerSimpleCommentList>> {
        // Pages through first-level comments of one answer; `pageNo` and `pageSize` pass through
        // unchanged.
        val params = HttpParams()
        params.put("answerId", answerId)
        params.put("pageNo", pageNo)
        params.put("pageSize", pageSize)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/comment_simple_list",
            clazz = AnswerSimpleCommentList::class.java, params = params
        )
    }

    /**
     * 问题详情
     */
    fun getQuestionDetail(questionId: Long): Observable<Response<QuestionBean>> {
        val params = HttpParams()
        params.put("questionId", questionId)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/detail",
            clazz = QuestionBean::class.java, params = params
        )
    }

    /**
     * 提问发布
     */
    fun publishQuestion(
        question: String,
        description: String,
        brief: String,
        coverUrl: String,
        attachAttrList: String,
        atUserIds: String?
    ): Observable<Response<ApiResult>> {
        // The first five fields are always sent, even as empty strings, so the server receives
        // every key.
        val params = HttpParams()
        params.put("question", question)
        params.put("description", description)
        params.put("brief", brief)
        params.put("coverUrl", coverUrl)
        params.put("attachAttrList", attachAttrList)
        // `atUserIds` is the only optional field: it is omitted when null or empty, so "" is never
        // sent.
        if (atUserIds.isNotNullOrEmpty()){
            params.put("atUserIds", atUserIds)
        }
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/publish/send_question",
            clazz = ApiResult::class.java, params = params
        )
    }

    /**
     * 问题-回答列表
     */
    fun getAnswerList(
        questionId: Long,
        pageNo: Int,
        pageSize: Int
    ): Observable<Response<AnswerList>> {
        // The answers of one question are paged by `pageNo` and `pageSize`, which are forwarded as
        // given.
        val params = HttpParams()
        params.put("questionId", questionId)
        params.put("pageNo", pageNo)
        params.put("pageSize", pageSize)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/answerlist",
            clazz = AnswerList::class.java, params = params
        )
    }

    /**
     * 我的提问列表
     */
    fun getMyQuestionList(userId: Long?, type: Int, pageNo: Int, pageSize: Int): Observable<Response<QuestionList>> {
        val params = HttpParams()
        // A null `userId` leaves the key out entirely rather than sending an empty value.
        if (userId != null){
            params.put("userId", userId)
        }
        params.put("type", type)
        params.put("pageNo", pageNo)
        params.put("pageSize", pageSize)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/mine/getmyquesionlist",
            clazz = QuestionList::class.java, params = params
        )
    }

    /**
     * 答案详情
     */
    fun getAnswerDetail(answerId: Long): Observable<Response<AnswerBean>> {
        val params = HttpParams()
        params.put("answerId", answerId)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/answer_detail",
            clazz = AnswerBean::class.java, params = params
        )
    }

    /**
     * 答案-评论所有list
     */
    fun getAnswerCommentList(answerId: Long, pageNo: Int, pageSize: Int): Observable<Response<AnswerCommentAllList>> {
        // Same paging shape as `getSimpleCommentList`, but it targets the endpoint for the full
        // comment list.
        val params = HttpParams()
        params.put("answerId", answerId)
        params.put("pageNo", pageNo)
        params.put("pageSize", pageSize)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/comment_all_list",
            clazz = AnswerCommentAllList::class.java, params = params
        )
    }

    /**
     * 解答问题
     */
    fun answerQuestion(
        questionId: Long,
        questionUserId: Long,
        content: String,
        brief: String,
        attachInfo: String,
        atUsers: String?
    ): Observable<Response<AnswerBean>> {
        val params = HttpParams()
        // Both ids are always sent. Each of the four text fields below is added only when
        // non-empty, so content="" with brief="abc" sends brief but no content key.
        params.put("questionId", questionId)
        params.put("questionUserId", questionUserId)
        if (content.isNotNullOrEmpty()) {
            params.put("content", content)
        }
        if (brief.isNotNullOrEmpty()) {
            params.put("brief", brief)
        }
        if (attachInfo.isNotNullOrEmpty()) {
            params.put("attachInfo", attachInfo)
        }
        if (atUsers.isNotNullOrEmpty()) {
            params.put("atUsers", atUsers)
        }
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/answer",
            clazz = AnswerBean::class.java, params = params
        )
    }


    /**
     * 获取邀请回答的人列表
     */
    fun getInviteAnswerList(
        questionId: Long,
        nickName: String?,
        pageNo: Int
    ): Observable<Response<InviteUserList>> {
        val params = HttpParams()
        params.put("questionId", questionId)
        // Only null is filtered out here: an empty `nickName` "" is still sent as a key with an
        // empty value.
        nickName?.let {
            params.put("nickName", it)
        }
        params.put("pageNo", pageNo)
        // The page size is fixed at 4 regardless of the caller, so `pageNo` advances in steps of
        // four users.
        params.put("pageSize", 4)
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/getinvite_answerlist",
            clazz = InviteUserList::class.java, params = params
        )
    }

    /**
     * 邀请回答
     */
    fun inviteUser(questionId: Long, inviteesId: Long): Observable<Response<Any>> {
        val params = HttpParams()
        params.put("questionId", questionId)
        params.put("inviteesId", inviteesId)
        // The body is parsed as `Any`, so callers get no typed fields back from this response.
        return HttpRequestFactory.buildRequest(
            url = baseUrl + "/index/question/invite",
            clazz = Any::class.java, params = params
        )
    }
}
