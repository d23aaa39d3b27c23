/*
 * Contract for adoption feedback, in which the presenter turns view requests into model
 * observables and reports the results back to the view.
 */
package cs.feedback

import android.content.Context
import com.tormeto.alnenor.model.mine.AdoptFeedbackList
import com.tormeto.alnenor.model.mine.AdoptFeedbackList.AdoptFeedback
import com.lzy.okgo.model.Response
import app.mvp.BaseView
import app.mvp.IModel
import io.reactivex.Observable

interface AdoptFeedbackContract{

	interface Presenter{
		/**
		 * The refresh flag is never sent to the model, and the presenter hands it back to the view
		 * along with the loaded page.
		 */
		fun obtainFeedbackList(adoptId: Int, pageNum: Int, pageSize: Int, refresh: Boolean)
		fun addFeedback(context: Context, feedback: AdoptFeedback)
	}

	interface View : BaseView{
		fun obtainFeedbackListSuccess(data: AdoptFeedbackList, refresh: Boolean)
		fun addFeedbackSuccess()
	}

	interface Model : IModel {
		fun obtainFeedbackList(adoptId: Int, pageNum: Int, pageSize: Int): Observable<Response<AdoptFeedbackList>>
		fun addFeedback(feedback: AdoptFeedback): Observable<Response<Any>>
	}
}
