package cs.feedback

import app.mvp.BaseModel
import app.support.CsApi
import com.tormeto.alnenor.model.mine.AdoptFeedbackList
import com.tormeto.alnenor.model.mine.AdoptFeedbackList.AdoptFeedback
import d.o.a.m.f_2
import io.reactivex.Observable

/**
 * Forwards calls straight to CsApi with no caching, paging checks or mapping.
 */
class AdoptFeedbackModel : BaseModel<CsApi>(), AdoptFeedbackContract.Model{

	override fun addFeedback(feedback: AdoptFeedback): Observable<f_2<Any>>  = api.addFeedback(feedback)

	override fun obtainFeedbackList(adoptId: Int, pageNum: Int, pageSize: Int): Observable<f_2<AdoptFeedbackList>> = api.obtainFeedbackList(adoptId, pageNum, pageSize)

	/**
	 * Builds a new CsApi on every call.
	 */
	override fun obtainApi(): CsApi = CsApi()
}
