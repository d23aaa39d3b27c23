/*
 * Defines the MVP contract for publishing a cat service. A Presenter takes create or update
 * requests together with a Context, a Model turns a CatService into an Observable of the server's
 * ApiResult response, and the View is told of success through publishCatServiceSuccess.
 */
package app.publish.catservice

import android.content.Context
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.CatService
import io.reactivex.Observable

interface PublishCatServiceContract {
    interface View : BaseView {
        fun publishCatServiceSuccess()
    }

    interface Model : app.mvp.Model {
        fun createCatService(catService: CatService): Observable<Response<ApiResult>>
        fun updateCatService(catService:CatService):Observable<Response<ApiResult>>
    }

    interface Presenter {
        fun createCatService(context: Context, catService: CatService)
        fun updateCatService(context: Context, catService: CatService)
    }
}
