/*
 * Declares the MVP contract for the levy list: the model returns an observable response holding
 * HomeRecommendBean, and the view receives that body's levy list, which may be null.
 */
package app.discover.levy

import app.mvp.BaseView
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface LevyContract {

    interface Model: app.mvp.Model {

        fun fetchLevyList(): Observable<Response<HomeRecommendBean>>

    }

    interface View: BaseView {

        fun obtainLevyListSuccess(levyList: MutableList<HomeRecommendBean.LevyListBean>?)

    }

    interface Presenter {

        fun obtainLevyList()

    }

}
