package app.discover

import app.lib.net.HttpRequestFactory
import app.lib.net.ServerApi
import app.util.isNotNullOrEmpty
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import io.reactivex.Observable

/**
 * 发现 - 发布文章的接口
 */
class DiscoverApi : ServerApi {

    /**
     * 发布文章；atUserIds 为空时不传
     */
    fun sendArticle(
        attachCount: Int,
        mood: String,
        content: String,
        coverUrl: String,
        brief: String,
        attachAttrList: String,
        atUserIds: String?
    ): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("attachCount", attachCount)
            put("mood", mood)
            put("content", content)
            put("coverUrl", coverUrl)
            put("brief", brief)
            put("attachAttrList", attachAttrList)
            if (atUserIds.isNotNullOrEmpty()) {
                put("atUserIds", atUserIds)
            }
        }
        return HttpRequestFactory.buildRequest<ApiResult>(
            url = baseUrl + "/publish/send_article",
            params = params
        )
    }
}
