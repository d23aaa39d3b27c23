/*
 * Declares the contract for the levy detail screen with three requests: featured entries, all
 * entries with two Int filters, and the levy's own detail. Each request has a view callback that
 * receives the parsed body.
 */
package app.discover.levy.detail

import app.mvp.BaseView
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface LevyDetailContract {

    interface Model: app.mvp.Model {

        fun fetchFeaturedLevyDetailList(dynamicId:Int): Observable<Response<FindList>>

        fun fetchAllLevyDetailList(dynamicId:Int,filterByFriend:Int,filterByHot:Int): Observable<Response<FindList>>

        fun fetchLevyDetail(levyId:Int): Observable<Response<HomeRecommendBean.LevyListBean>>

    }

    interface View: BaseView {

        fun obtainFeaturedLevyDetailListSuccess(findList: FindList)

        /**
         * fromRefresh mirrors the flag given to Presenter.obtainAllLevyDetailList.
         */
        fun obtainAllLevyDetailListSuccess(findList: FindList, fromRefresh: Boolean)

        fun obtainLevyDetailSuccess(levyDetail: HomeRecommendBean.LevyListBean)

    }

    interface Presenter {

        fun obtainFeaturedLevyDetailList(levyId:Int)


        /**
         * Takes page and pageSize, which Model.fetchAllLevyDetailList does not; that model call
         * takes only dynamicId plus the friend and hot filter values.
         */
        fun obtainAllLevyDetailList(levyId:Int,page:Int,pageSize:Int,fromRefresh: Boolean)

        fun getLevyDetail(levyId:Int)

    }

}
