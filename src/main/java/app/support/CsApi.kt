/*
 * Reads and adds adoption feedback through two endpoints on baseUrl, building HttpParams and
 * returning the Observable from HttpRequestFactory.buildRequest.
 */
package app.support

import app.lib.net.HttpRequestFactory
import app.lib.net.ServerApi
import app.lib.util.JsonUtils
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.AdoptFeedbackList
import io.reactivex.Observable

/**
 * 领养反馈的接口
 */
class CsApi : ServerApi {

    /**
     * 一次领养的反馈列表，新的在前
     */
    fun obtainFeedbackList(adoptId: Int, pageNum: Int, pageSize: Int): Observable<Response<AdoptFeedbackList>> {
        val params = HttpParams().apply {
            put("adoptId", adoptId)
            // This list pages with pageNum, while the lists in AdoptFeedbackModel use page.
            put("pageNum", pageNum)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest<AdoptFeedbackList>(url = baseUrl + "/mine/adopt/feedback_list", params = params)
    }

    /**
     * 领养人提交反馈；附件须已上传（attachUrl 为上传后的地址）
     */
    fun addFeedback(feedback: AdoptFeedbackList.AdoptFeedback): Observable<Response<Any>> {
        val params = HttpParams().apply {
            put("adoptId", feedback.adoptId)
            put("feedbackText", feedback.feedbackText)
            put("coverUrl", feedback.coverUrl)
            put("type", feedback.type)
            // A null JSON result becomes an empty string, so attachList is always sent.
            put("attachList", JsonUtils.toJson(feedback.attachList) ?: "")
        }
        return HttpRequestFactory.buildRequest<Any>(url = baseUrl + "/mine/adopt/feedback_add", params = params)
    }
}
