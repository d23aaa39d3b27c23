/*
 * Builds and sends the publish request from a PublishMedia whose items already carry upload URLs.
 * An empty content string is sent as null, and the type is normalized before sendMultimedia is
 * called.
 */
package app.discover.publish

import app.discover.DiscoverRepository
import app.lib.util.JsonUtils
import app.lib.util.Logger
import app.mvp.BaseModel
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.publish.PublishMedia
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class PublishModel: BaseModel<DiscoverRepository>(), PublishContract.Model {
    /**
     * 提交调用API，异步请求
     */
    override fun requestPublish(publishMedia: PublishMedia,
                                levyId: Int?,
                                activityId: Int?,
                                atUserList: String?): Observable<Response<ApiResult>> {
        /**
         * type为4时，提交的type要强制为1
         */
        val content = if (publishMedia.content.isEmpty()) null else publishMedia.content
        val type = if (publishMedia.type == 4) 1 else publishMedia.type
        /**
         * 仅当type为2时提交第一个附件的封面
         */
        val videoCoverUrl = if (type == 2) publishMedia.mediaItems?.firstOrNull()?.coverUrl else null


        // A null item list is sent as an empty string.
        val mediaListJson = publishMedia.mediaItems?.let { JsonUtils.toJson(it) } ?: ""
        Logger.info("上传的附件 $mediaListJson")
        return api.sendMultimedia(type, content, mediaListJson, videoCoverUrl, levyId, activityId, atUserList)
    }

    override fun obtainApi(): DiscoverRepository {
        return DiscoverRepository()
    }
}
