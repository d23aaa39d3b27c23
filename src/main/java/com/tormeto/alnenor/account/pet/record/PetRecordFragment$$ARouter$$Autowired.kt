/*
 * Fills a PetRecordFragment's pet and record type from its argument bundle when ARouter injects
 * it.
 */
package com.tormeto.alnenor.account.pet.record

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.tormeto.alnenor.model.mine.Pet

class `PetRecordFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    /**
     * The target is cast without a check, so any other type throws ClassCastException. The
     * serialization service is looked up before the fields are read.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PetRecordFragment
        // The !! throws if the fragment has no arguments. A missing type keeps the field's default.
        substitute.mRecordPet = substitute.arguments!!.getParcelable<Pet>("extra_pet")
        substitute.mRecordType = substitute.arguments!!.getInt("extra_pet_record_type", substitute.mRecordType)
    }

}
