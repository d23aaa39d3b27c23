/*
 * Supplies the network side of foster publishing by forwarding each request to the
 * AdoptFeedbackModel created in obtainApi. It returns those observables unchanged, so the
 * presenter decides threading, lifecycle binding and when to subscribe.
 */
package app.foster.publish

import app.support.AdoptFeedbackModel
import com.lzy.okgo.model.Response
import app.mvp.BaseModel
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.PublishFoster
import com.tormeto.alnenor.model.mine.VarietyList
import io.reactivex.Observable

class PublishFosterModel : BaseModel<AdoptFeedbackModel>(), PublishFosterContract.Model {

    override fun obtainApi() = AdoptFeedbackModel()


    override fun loadPetVarieties(page: Int): Observable<Response<VarietyList>> {
        return api.getPetVarieties(page)
    }

    override fun publishFoster(publishFoster: PublishFoster): Observable<Response<ApiResult>> {
        return api.publishFoster(publishFoster = publishFoster)
    }


}
