/*
 * ARouter injector for PublishListFragment: it looks up the SerializationService, then copies the
 * fragment's extra_user_id argument into mUserId.
 */
package com.tormeto.alnenor.discover.discover.list

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PublishListFragment$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null
  
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    target as PublishListFragment
    // The !! throws if the fragment has no arguments Bundle, and Bundle.getLong gives 0 when the
    // key is absent.
    target.mUserId = target.arguments!!.getLong("extra_user_id")
  }
}
