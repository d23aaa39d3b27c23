/*
 * Presenter that loads feedback pages and submits new feedback, binding each request to the view's
 * lifecycle and passing it through SchedulerTransformer. Results go to the view's success
 * callbacks, and failures show the message that LoadingObserver supplies.
 */
package cs.feedback

import android.content.Context
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import app.upload.MediaManager
import com.tormeto.alnenor.model.mine.AdoptFeedbackList
import com.tormeto.alnenor.model.mine.AdoptFeedbackList.AdoptFeedback
import com.lzy.okgo.model.Response
import io.reactivex.Observable
import java.io.File

class AdoptFeedbackPresenter(view: AdoptFeedbackContract.View) : BasePresenter<AdoptFeedbackContract.Model, AdoptFeedbackContract.View>(
		view), AdoptFeedbackContract.Presenter {
	override fun obtainFeedbackList(adoptId: Int, pageNum: Int, pageSize: Int, refresh: Boolean) {
		model.obtainFeedbackList(adoptId, pageNum, pageSize)
				.compose(view.lifecycleProvider().bindToLifecycle())
				.compose(SchedulerTransformer())
				.subscribe(object : LoadingObserver<AdoptFeedbackList>(view) {
					override fun onSuccess(response: Response<AdoptFeedbackList>) {
						// The body is passed on as is, together with the caller's unchanged
						// refresh flag.
						view.obtainFeedbackListSuccess(response.body(), refresh)
					}

					override fun onFailure(e: Throwable, msg: String) {
						view.showMessage(msg)
					}
				})
	}

	override fun provideModel(): AdoptFeedbackModel = AdoptFeedbackModel()

	override fun addFeedback(context: Context, feedback: AdoptFeedback) {
		// 先上传附件及封面，再提交反馈
		Observable.fromIterable(feedback.attachList)
				.flatMap { attachInfo ->
					MediaManager.uploadFile(context, File(attachInfo.attachUrl), (System.currentTimeMillis()).toString(), null).map {
						// Each attachment's attachUrl is overwritten with the value the upload
						// returns, so the submitted feedback carries that value in place of the
						// file path.
						attachInfo.attachUrl = it
						attachInfo
					}
				}.flatMap { b ->
					if (b.coverUrl.isNullOrEmpty()) Observable.just(b)
					else MediaManager.uploadFile(context, File(b.coverUrl), (System.currentTimeMillis()).toString(), null).map {
						b.coverUrl = it
						// The feedback-level cover ends up with the URL from whichever cover
						// upload emits last.
						feedback.coverUrl = it
						b
					}
				}.toList().map { feedback }
				.toObservable().flatMap { model.addFeedback(feedback) }
				.compose(view.lifecycleProvider().bindToLifecycle())
				.compose(SchedulerTransformer())
				.subscribe(object : LoadingObserver<Any>(view) {
					override fun onSuccess(response: Response<Any>) {
						view.addFeedbackSuccess()
					}

					override fun onFailure(e: Throwable, msg: String) {
						view.showMessage(msg)
					}
				})
	}
}
