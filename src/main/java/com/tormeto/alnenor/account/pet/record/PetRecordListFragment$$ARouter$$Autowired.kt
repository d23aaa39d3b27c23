/*
 * Copies the two routing arguments from a PetRecordListFragment's bundle into its fields; the
 * target is cast without a check, so any other type throws.
 */
package com.tormeto.alnenor.account.pet.record

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PetRecordListFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PetRecordListFragment
        // The bundle must exist or !! throws; missing keys read as 0 and false.
        substitute.mPetId = substitute.arguments!!.getLong("extra_pet_id")
        substitute.mShowPetDialog = substitute.arguments!!.getBoolean("extra_show_pet_dialog")
    }

}
