/*
 * Copies the routing arguments into PublishPictureFragment's autowired fields. The arguments must
 * be non-null, or the !! throws. A missing initial index reads as 0.
 */
package com.tormeto.alnenor.discover.publish.picture

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PublishPictureFragment$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null
  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as PublishPictureFragment
    substitute.mBundle = substitute.arguments!!.getParcelable("extra_media_items")
    substitute.mInitialIndex = substitute.arguments!!.getInt("extra_initial_index")
  }
}
