/*
 * Declares the roles of the foster-publishing screen: a presenter that fetches pet varieties and
 * publishes a post, a view that receives both results, and a model that returns Rx observables of
 * the network responses.
 */
package app.foster.publish

import android.content.Context
import com.lzy.okgo.model.Response
import app.mvp.BaseView
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.PublishFoster
import com.tormeto.alnenor.model.mine.VarietyList
import io.reactivex.Observable

interface PublishFosterContract {

    interface Presenter {

        fun obtainPetVarieties()

        fun publishFoster(context: Context, publishFoster: PublishFoster)
    }


    interface View : BaseView {

        fun obtainPetVarietiesSuccess(varietyList: List<VarietyList.PetVariety>?)

        fun publishFosterSuccess()
    }

    interface Model : app.mvp.Model {

        /**
         * The page argument selects which page of varieties to fetch; the presenter only ever asks
         * for page 1.
         */
        fun loadPetVarieties(page: Int): Observable<Response<VarietyList>>

        fun publishFoster(publishFoster: PublishFoster): Observable<Response<ApiResult>>

    }

}
