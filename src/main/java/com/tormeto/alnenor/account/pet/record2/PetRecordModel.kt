/*
 * Builds the network side of the pet record screen on top of AccountApi and returns RxJava
 * observables. Submitting a record first runs PetRecordHelper over the typed content. The emitted
 * publish data and the type of params then pick one of six api record calls. Loading the page zips
 * the pet info request with the record list. RecordSectionMapper regroups the records by year, and
 * PetRecordZipper pairs the pet and the records into one PetRecordBean response.
 */
package com.tormeto.alnenor.account.pet.record2

import android.content.Context
import com.lzy.okgo.model.Response
import account.countdown.MineApi as AccountApi
import app.mvp.BaseModel
import app.lib.util.JsonUtils
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.BirthdayRecordParams
import com.tormeto.alnenor.model.mine.DewormRecordParams
import com.tormeto.alnenor.model.mine.MedicalRecordParams
import com.tormeto.alnenor.model.mine.PetRecordBean
import com.tormeto.alnenor.model.mine.RecordListResponse
import com.tormeto.alnenor.model.mine.VaccineRecordParams
import com.tormeto.alnenor.model.mine.WeightRecordParams
import io.reactivex.Observable

class PetRecordModel : BaseModel<AccountApi>(), PetRecordContract.Model {

    /**
     * 宠物记录
     */
    private fun obtainPetRecordList(petId: Long): Observable<List<RecordListResponse.RecordSectionBean>> {
        // Each getPetRecords response is flattened into year header rows, each followed by that
        // year's records.
        return api.getPetRecords(petId)
            .map(RecordSectionMapper)
    }

    /**
     * The api call only starts once PetRecordHelper emits. Its coverUrl, description and
     * attachment list feed every branch, while params decides the endpoint and the record text.
     */
    override fun submitPetRecord(context: Context, petId: Long, params: Any?, content: CharSequence)
        : Observable<Response<ApiResult>> {
        return PetRecordHelper.submitPetRecord(context, content)
            .flatMap { publish ->
                var attachListJson: String? = if (publish.attachAttrList == null) null else JsonUtils.toJson(publish.attachAttrList)
                // an empty attachment JSON is sent as null
                if (attachListJson.isNullOrEmpty()) {
                    attachListJson = null
                }
                // Null params means a free-form record, the only branch that sends publish.brief
                // as its record text.
                if (params == null) {
                    api.recordPetHand(petId, publish.brief, publish.coverUrl, publish.description, attachListJson)
                } else if (params is WeightRecordParams) {
                    // The text embeds the weight, so a weight of 4.5 gives the fixed prefix
                    // followed by 4.5kg.
                    val record = "称重了，${params.weight}kg"
                    api.recordPetWeight(petId, params.weightTime, record, publish.coverUrl, params.weight, publish.description, attachListJson)
                } else if (params is VaccineRecordParams) {
                    // Only a category equal to the fixed antibody-test string gets the first verb;
                    // every other category gets the second.
                    val record = if ("抗体检测" == params.vaccineCategory) "做了${params.vaccineCategory}" else "打了${params.vaccineCategory}"
                    api.recordPetVaccine(petId, params.vaccineTime, record, publish.coverUrl, params.vaccineCategory, publish.description, attachListJson)
                } else if (params is DewormRecordParams) {
                    // A dewormType of 1 selects the first prefix and any other value selects the
                    // second; the drug name is appended after it.
                    val type = if (params.dewormType == 1) "体内驱虫，使用了" else "体外驱虫，使用了"
                    val record = "做了$type${params.dewormDrug}"
                    api.recordPetDeworm(petId, params.dewormTime, params.dewormType, params.dewormDrug, record, publish.coverUrl, publish.description, attachListJson)
                } else if (params is MedicalRecordParams) {
                    // Medical and birthday records send fixed text and take their time from
                    // params.recordTime.
                    api.recordPetMedical(petId, params.recordTime, "新增了病历", publish.coverUrl, publish.description, attachListJson)
                } else if (params is BirthdayRecordParams) {
                    api.recordPetBirthday(petId, params.recordTime, "过生日了", publish.coverUrl, publish.description, attachListJson)
                } else {
                    null
                }
            }
    }

    /**
     * zipWith emits only after both the pet info and the grouped record list have arrived, and an
     * error from either request ends the combined stream.
     */
    override fun obtainPetInfoAndRecordList(petId: Long): Observable<Response<PetRecordBean>> {
        return api.getPetInfo(petId)
            .zipWith(obtainPetRecordList(petId), PetRecordZipper())
    }

    override fun obtainApi(): AccountApi {
        return AccountApi()
    }

}
