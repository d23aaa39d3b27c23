/*
 * Declares the view, model and presenter roles for fetching hot search terms: the presenter asks
 * the model and passes the list to the view.
 */
package app.discover.search

import com.tormeto.alnenor.model.discover.HotSearchBean
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface SearchContract {

    interface View : BaseView {

        /**
         * Receives null when the fetch fails.
         */
        fun obtainHotSearchSuccess(searchList: List<String>?)

    }

    interface Model : app.mvp.Model {

        fun fetchHotSearch(): Observable<Response<HotSearchBean>>

    }

    interface Presenter {

        fun obtainHotSearch()

    }

}
