/*
 * ARouter's injector for ImageCropFragment copies the image path and the crop result out of the
 * fragment's arguments bundle under fixed keys, and also looks up the serialization service.
 */
package com.tormeto.alnenor.discover.crop

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tormeto.alnenor.model.picker.CropResult

class `ImageCropFragment$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ImageCropFragment
    // The !! throws if the fragment was created without an arguments bundle.
    substitute.mImagePath = substitute.arguments!!.getString(
        "extra_crop_image_path")
    substitute.mCropResult = substitute.arguments!!.getParcelable<CropResult>(
        "extra_crop_image_result")
  }
}
