/*
 * Drives the adoption-application screen by turning each view request into a call on
 * AdoptRemoteModel and routing the result back to the view. Every method builds the same chain: it
 * binds to the view's lifecycle, applies SchedulerTransformer, then subscribes an observer. That
 * observer's onSuccess calls one View2 callback, and its onFailure passes the message to
 * showMessage. Nothing is cached between calls, so each request goes through the Model again.
 */
package app.foster.apply

import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.AdoptApplyList

class AdoptPresenter(view: AdoptContract.View2) : BasePresenter<AdoptContract.Model, AdoptContract.View2>(view), AdoptContract.Presenter {
    /**
     * Creates a new AdoptRemoteModel on each call; the return type is narrowed from the contract's
     * Model.
     */
    override fun provideModel(): AdoptRemoteModel {
        return AdoptRemoteModel()
    }

    override fun agreeAdopt(applyId: Int, adoptApplyDetail: AdoptApplyList.AdoptApply) {
        // The server reply is not read; the view gets back the same adoptApplyDetail object the
        // caller passed in.
        model.agreeAdopt(applyId)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<Any>(view) {
                    override fun onSuccess(response: Response<Any>) = view.agreeAdoptSuccess(adoptApplyDetail)

                    override fun onFailure(e: Throwable, msg: String) = view.showMessage(msg)
                })
    }

    override fun obtainAdoptApplyDetail(applyId: Int) {
        // Unlike the other three requests, this one subscribes a ResponseObserver that is not
        // given the view, and it hands the unwrapped body to the view.
        model.obtainAdoptApplyDetail(applyId)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<AdoptApplyList.AdoptApply>() {
                    override fun onFailure(e: Throwable, msg: String) = view.showMessage(msg)
                    override fun onSuccess(response: Response<AdoptApplyList.AdoptApply>) = view.obtainAdoptApplyDetailSuccess(response.body())

                })

    }

    override fun obtainAdoptApplyList(adoptId: Int, adoptUserId: Long, page: Int, pageSize: Int, isRefresh: Boolean) {
        // adoptId is passed into the Model's status parameter. isRefresh never reaches the Model;
        // the observer captures it so it reaches the view unchanged.
        model.obtainAdoptApplyList(adoptId, adoptUserId, page, pageSize)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<AdoptApplyList>(view) {
                    override fun onSuccess(response: Response<AdoptApplyList>) = view.obtainAdoptApplyListSuccess(response.body(), isRefresh)

                    override fun onFailure(e: Throwable, msg: String) = view.showMessage(msg)
                })
    }

    override fun applyAdopt(adoptId: Int, province: String, city: String, wxNumber: String, telNumber: String?, isResStable: Boolean, isIncStable: Boolean, isFamAgree: Boolean, isAgreeBack: Boolean, isPetExper: Boolean, intro: String) {
        // All eleven arguments pass through in the same order, and a null telNumber is forwarded
        // as null.
        model.applyAdopt(adoptId, province, city, wxNumber, telNumber, isResStable, isIncStable, isFamAgree, isAgreeBack, isPetExper, intro)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<Any>(view) {
                    override fun onSuccess(response: Response<Any>) = view.applyAdoptSuccess()
                    override fun onFailure(e: Throwable, msg: String) = view.showMessage(msg)
                })
    }

}
