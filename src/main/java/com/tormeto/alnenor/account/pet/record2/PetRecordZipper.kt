/*
 * Combines the pet info response and the grouped record list into a single response for the record
 * screen.
 */
package com.tormeto.alnenor.account.pet.record2

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.PetRecordBean
import com.tormeto.alnenor.model.mine.RecordListResponse
import io.reactivex.functions.BiFunction

/**
 * @Description 对服务端返回的宠物信息进行封装
 */
class PetRecordZipper : BiFunction<Response<Pet>, List<RecordListResponse.RecordSectionBean>, Response<PetRecordBean>> {

    override fun apply(petResponse: Response<Pet>, recordList: List<RecordListResponse.RecordSectionBean>): Response<PetRecordBean> {
        // A fresh Response carries only the new body; nothing from petResponse except its body is
        // copied over.
        val response = Response<PetRecordBean>()
        val pet = petResponse.body()
        response.setBody(PetRecordBean(pet, recordList))
        return response
    }

}
