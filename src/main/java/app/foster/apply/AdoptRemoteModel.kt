/*
 * Implements the adoption Model by forwarding each request unchanged to api and returning its
 * Observable, with no caching or transformation. obtainApi supplies a new AdoptFeedbackModel, the
 * type that BaseModel is parameterized with here.
 */
package app.foster.apply

import app.mvp.BaseModel
import app.support.AdoptFeedbackModel
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.AdoptApplyList
import io.reactivex.Observable

class AdoptRemoteModel : BaseModel<AdoptFeedbackModel>(), AdoptContract.Model {
    override fun agreeAdopt(applyId: Int): Observable<Response<Any>> {
        return api.agreeAdopt(applyId)
    }

    override fun obtainAdoptApplyDetail(applyId: Int): Observable<Response<AdoptApplyList.AdoptApply>> {
        return api.obtainAdoptApplyDetail(applyId)
    }

    override fun applyAdopt(adoptId: Int, province: String, city: String, wxNumber: String, telNumber: String?, isResStable: Boolean, isIncStable: Boolean, isFamAgree: Boolean, isAgreeBack: Boolean, isPetExper: Boolean, intro: String): Observable<Response<Any>> {
        return api.applyAdopt(adoptId, province, city, wxNumber, telNumber, isResStable, isIncStable, isFamAgree, isAgreeBack, isPetExper, intro)
    }

    /**
     * Returns a fresh instance on each call; no state is kept in this class.
     */
    override fun obtainApi(): AdoptFeedbackModel {
        return AdoptFeedbackModel()
    }

    /**
     * status holds whatever the presenter passed as adoptId.
     */
    override fun obtainAdoptApplyList(status: Int, adoptUserId: Long, page: Int, pageSize: Int): Observable<Response<AdoptApplyList>> {
        return api.obtainAdoptApplyList(status, adoptUserId, page, pageSize)
    }

}
