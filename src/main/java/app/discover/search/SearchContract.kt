package app.discover.search

import com.tormeto.alnenor.model.discover.HotSearchBean
import app.mvp.BaseView
import d.o.a.m.f_2
import f.a.b0

interface SearchContract {

    interface View : BaseView {

        /**
         * searchList is null when the request fails, so views must treat null as no suggestions.
         */
        fun obtainHotSearchSuccess(searchList: List<String>?)

    }

    interface Model : app.mvp.Model {

        fun fetchHotSearch(): b0<f_2<HotSearchBean>>

    }

    interface Presenter {

        fun obtainHotSearch()

    }

}
