/*
 * Builds a new Pet with gender and sterilization both preset to 1.
 */
package com.tormeto.alnenor.account.pet

import com.tormeto.alnenor.model.mine.Pet

object NewPetFactory : Function0<Pet> {

    override fun invoke(): Pet {
        return Pet().apply {
            gender = 1
            sterilization = 1
        }
    }
}
