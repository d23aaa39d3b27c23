package app.discover.discover

import app.mvp.BaseView
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.discover.BannerBean
import com.tormeto.alnenor.model.discover.BannerList
import com.tormeto.alnenor.model.discover.DiscoverList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import io.reactivex.Observable

/**
 * 首页发现：动态列表（推荐/最新）、轮播图和推荐话题，各自一个请求
 */
interface DiscoverContract {

    interface View : BaseView {

        /**
         * isRefresh comes back as passed to obtainDiscoverList.
         */
        fun obtainDiscoverListSuccess(discoverList: DiscoverList, isRefresh: Boolean)

        fun obtainBannerSuccess(banners: MutableList<BannerBean>?)

        fun obtainRecommendLevyListSuccess(levyList: MutableList<HomeRecommendBean.LevyListBean>?)
    }

    interface Model : app.mvp.Model {

        fun obtainDiscoverList(
            dragType: Int,
            type: Int,
            dynamicType: Int,
            dynamicHeadId: Long,
            dynamicFootId: Long,
            pageSize: Int
        ): Observable<Response<DiscoverList>>

        fun obtainBanner(): Observable<Response<BannerList>>

        fun obtainRecommendLevyList(): Observable<Response<HomeRecommendBean>>
    }

    interface Presenter {

        /**
         * dynamicType 25 recommended, 26 newest. type 0 asks for every kind of post; a cursor id
         * of -1 is left out of the request.
         */
        fun obtainDiscoverList(
            dragType: Int,
            type: Int = 0,
            dynamicType: Int,
            dynamicHeadId: Long = -1,
            dynamicFootId: Long = -1,
            pageSize: Int = 20,
            isRefresh: Boolean
        )

        fun obtainBanner()

        fun obtainRecommendLevyList()
    }
}
