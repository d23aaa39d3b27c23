/*
 * Sends an article through the discover API once the helper has uploaded its images and built the
 * publish model. flatMap chains the helper's single emitted model into the API request, so an
 * upload error ends the stream before anything is sent.
 */
package app.discover.publish.article

import android.content.Context
import app.discover.DiscoverRepository as DiscoverApi
import app.lib.util.JsonUtils
import app.mvp.BaseModel
import com.tormeto.alnenor.model.ApiResult
import com.lzy.okgo.model.Response as HttpResponse
import io.reactivex.Observable

class PublishArticleModel: BaseModel<DiscoverApi>(), PublishArticleContract.Model {

    override fun obtainApi(): DiscoverApi = DiscoverApi()

    override fun publishArticle(context: Context, title: CharSequence, content: CharSequence, atUserList: String?): Observable<HttpResponse<ApiResult>> {

        return PublishArticleHelper.publishArticle(context, title, content)
            .flatMap {
                // A null attachment list is sent as an empty string, not as JSON.
                val attachJson = it.attachAttrList?.run { JsonUtils.toJson(this) } ?: ""
                api.sendArticle(it.attachCount, it.mood, it.content, it.coverUrl, it.brief, attachJson, atUserList)
            }
    }
}
