/*
 * Declares the three roles of the adoption-application screen. The Model returns RxJava
 * Observables of network Responses, View2 receives the results, and the Presenter takes the same
 * inputs as the Model. In AdoptPresenter, each Presenter method calls its Model counterpart and
 * ends in the matching View2 success callback or in showMessage.
 */
package app.foster.apply

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.AdoptApplyList
import io.reactivex.Observable

interface AdoptContract {
    interface Model : app.mvp.Model {
        /**
         * Submits one application for the adoption identified by adoptId. telNumber is the only
         * nullable field; the five flags and intro are sent as given.
         */
        fun applyAdopt(
                adoptId: Int,
                province: String,
                city: String,
                wxNumber: String,
                telNumber: String?,
                isResStable: Boolean,
                isIncStable: Boolean,
                isFamAgree: Boolean,
                isAgreeBack: Boolean,
                isPetExper: Boolean,
                intro: String
        ): Observable<Response<Any>>

        fun obtainAdoptApplyDetail(applyId: Int): Observable<Response<AdoptApplyList.AdoptApply>>

        fun agreeAdopt(applyId: Int): Observable<Response<Any>>

        /**
         * The Model takes no refresh flag; the presenter keeps that flag itself and adds it when
         * calling the view.
         */
        fun obtainAdoptApplyList(status: Int, adoptUserId: Long, page: Int, pageSize: Int): Observable<Response<AdoptApplyList>>
    }

    interface View2 : app.mvp.BaseView {
        fun applyAdoptSuccess()

        fun obtainAdoptApplyDetailSuccess(adoptApply: AdoptApplyList.AdoptApply)

        /**
         * Receives the application the presenter was handed, not a server body, because
         * agreeAdopt's response is typed Any.
         */
        fun agreeAdoptSuccess(adoptApply: AdoptApplyList.AdoptApply)

        /**
         * isRefresh is echoed unchanged from Presenter.obtainAdoptApplyList; nothing from the
         * server decides it.
         */
        fun obtainAdoptApplyListSuccess(adoptApplyList: AdoptApplyList, isRefresh: Boolean)
    }

    interface Presenter {
        fun applyAdopt(
                adoptId: Int,
                province: String,
                city: String,
                wxNumber: String,
                telNumber: String?,
                isResStable: Boolean,
                isIncStable: Boolean,
                isFamAgree: Boolean,
                isAgreeBack: Boolean,
                isPetExper: Boolean,
                intro: String
        )

        fun obtainAdoptApplyDetail(applyId: Int)

        /**
         * The caller supplies adoptApplyDetail so it can be handed back to the view on success.
         */
        fun agreeAdopt(applyId: Int, adoptApplyDetail: AdoptApplyList.AdoptApply)

        fun obtainAdoptApplyList(adoptId: Int, adoptUserId: Long, page: Int, pageSize: Int, isRefresh: Boolean)
    }
}
