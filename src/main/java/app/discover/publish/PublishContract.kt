package app.discover.publish

import android.content.Context
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.publish.PublishMedia
import io.reactivex.Observable

/**
 * 发布图片或视频动态：先上传附件（及视频封面），再提交动态
 */
interface PublishContract {

    interface Model : app.mvp.Model {
        fun requestPublish(publishMedia: PublishMedia, levyId: Int?, activityId: Int?, atUserList: String?): Observable<Response<ApiResult>>
    }

    interface View : BaseView {
        fun publishMediaSuccess()
    }

    interface Presenter {
        fun publishMedia(context: Context, publishMedia: PublishMedia, levyId: Int?, activityId: Int?, atUserList: String?)
    }
}
