/*
 * Model that forwards both feedback calls directly to a CsApi instance and returns its observables
 * unchanged.
 */
package cs.feedback

import app.mvp.BaseModel
import app.support.CsApi
import com.tormeto.alnenor.model.mine.AdoptFeedbackList
import com.tormeto.alnenor.model.mine.AdoptFeedbackList.AdoptFeedback
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class AdoptFeedbackModel : BaseModel<CsApi>(), AdoptFeedbackContract.Model{

	override fun addFeedback(feedback: AdoptFeedback): Observable<Response<Any>>  = api.addFeedback(feedback)

	override fun obtainFeedbackList(adoptId: Int, pageNum: Int, pageSize: Int): Observable<Response<AdoptFeedbackList>> = api.obtainFeedbackList(adoptId, pageNum, pageSize)

	/**
	 * Supplies the CsApi that BaseModel exposes as api, creating a new instance on each call.
	 */
	override fun obtainApi(): CsApi = CsApi()
}
