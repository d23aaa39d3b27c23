package com.tormeto.alnenor.discover.discover.list

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 自动注入路由参数
 */
open class `PublishListWrapFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PublishListWrapFragment
        val bundle = substitute.arguments
        // Throws if the fragment has no arguments. A missing key gives -1, as a null field does.
        substitute.mUserId = bundle!!.getLong("extra_user_id", substitute.mUserId ?: -1L)
    }
}
