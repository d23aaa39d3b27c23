/*
 * Implements the contract's Model by delegating both operations to the AdoptFeedbackModel that
 * obtainApi supplies as api.
 */
package app.publish.catservice

import app.mvp.BaseModel
import app.support.AdoptFeedbackModel
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.CatService
import io.reactivex.Observable

class PublishCatServicePresenter : BaseModel<AdoptFeedbackModel>(),
    PublishCatServiceContract.Model {
    override fun createCatService(catService: CatService): Observable<Response<ApiResult>> {
        // Forces id to 0 before sending; this changes the caller's CatService in place, so its id
        // stays 0 afterwards.
        catService.id = 0
        return api.createCatService(catService)
    }

    /**
     * Sends the object through the same api.createCatService call as above, with its id left as
     * the caller set it.
     */
    override fun updateCatService(catService: CatService) = api.createCatService(catService)


    override fun obtainApi(): AdoptFeedbackModel = AdoptFeedbackModel()

}
