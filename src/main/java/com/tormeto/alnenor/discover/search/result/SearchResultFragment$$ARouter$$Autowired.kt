package com.tormeto.alnenor.discover.search.result

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injector of SearchResultFragment's @Autowired fields, in the form ARouter's annotation processor
 * gives it (the build runs no annotation processor).
 */
class `SearchResultFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SearchResultFragment
        substitute.mSearchKey = substitute.arguments!!.getString("extra_search_key")
        substitute.mSearchIndex = substitute.arguments!!.getInt("extra_search_index", substitute.mSearchIndex)
    }
}
