/*
 * Copies the extra_read_only and extra_pet_id arguments of a PetDetailFragment into its mReadOnly
 * and mPetId fields when inject is called.
 */
package com.tormeto.alnenor.account.pet.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PetDetailFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as PetDetailFragment
        // The !! throws if the fragment has no arguments bundle. A bundle that lacks a key yields
        // false or 0.
        substitute.mReadOnly = substitute.arguments?.getBoolean(
            "extra_read_only"
        )!!
        substitute.mPetId = substitute.arguments?.getLong("extra_pet_id")!!
    }
}
