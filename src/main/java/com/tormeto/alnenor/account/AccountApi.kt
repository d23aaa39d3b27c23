package com.tormeto.alnenor.account

import app.lib.net.HttpRequestFactory
import app.lib.net.ServerApi
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.RecordListResponse
import com.tormeto.alnenor.model.mine.VarietyList
import io.reactivex.Observable

/**
 * 账号模块接口: 宠物、宠物记录、举报
 * Each method builds baseUrl plus a fixed path and hands it, the response class and the params
 * to HttpRequestFactory.buildRequest (POST, params on the query string).
 */
class AccountApi : ServerApi {

    /**
     * 查找品种 (popular 0 热门, 1 全部)
     */
    fun getPetVarieties(popular: Int): Observable<Response<VarietyList>> {
        val params = HttpParams().apply {
            put("popular", popular)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/varieties", clazz = VarietyList::class.java, params = params)
    }

    /**
     * 添加宠物
     */
    fun createPet(pet: Pet): Observable<Response<Pet>> {
        val params = HttpParams().apply {
            put("petName", pet.petName)
            put("varietiesId", pet.varietiesId)
            put("intro", pet.intro)
            put("headUrl", pet.headUrl)
            put("gender", pet.gender)
            put("birthday", pet.birthday)
            put("weight", pet.weight)
            put("homeDay", pet.homeDay)
            put("sterilization", pet.sterilization)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/add", clazz = Pet::class.java, params = params)
    }

    /**
     * 更新宠物信息 (整只宠物)
     */
    fun updatePetInfo(pet: Pet): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", pet.petId)
            put("petName", pet.petName)
            put("varietiesId", pet.varietiesId)
            put("headUrl", pet.headUrl)
            put("gender", pet.gender)
            put("birthday", pet.birthday)
            put("weight", pet.weight)
            put("homeDay", pet.homeDay)
            put("sterilization", pet.sterilization)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/upd", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 宠物详情
     */
    fun getPetInfo(petId: Long): Observable<Response<Pet>> {
        val params = HttpParams().apply {
            put("petId", petId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/petInfo/get", clazz = Pet::class.java, params = params)
    }

    /**
     * 删除宠物
     */
    fun deletePet(petId: Long): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/del", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 宠物档案记录列表
     */
    fun obtainPetRecordList(petId: Long): Observable<Response<RecordListResponse>> {
        val params = HttpParams().apply {
            put("petId", petId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/find_pet_record", clazz = RecordListResponse::class.java, params = params)
    }

    /**
     * 新增宠物记录: 写日记
     */
    fun recordPetHand(petId: Long, brief: String, coverUrl: String, content: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("content", content)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_hand", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 新增宠物记录: 体重
     */
    fun recordPetWeight(petId: Long, weightTime: Long, brief: String, coverUrl: String, weight: Float, remark: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
            put("weightTime", weightTime)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("weight", weight)
            put("remark", remark)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_weight", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 新增宠物记录: 疫苗
     */
    fun recordPetVaccine(petId: Long, vaccineTime: Long, brief: String, coverUrl: String, vaccineCategory: String, remark: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
            put("vaccineTime", vaccineTime)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("vaccineCategory", vaccineCategory)
            put("remark", remark)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_vaccine", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 新增宠物记录: 驱虫 (dewormType 1 体内, 其他 体外)
     */
    fun recordPetDeworm(petId: Long, dewormTime: Long, dewormType: Int, dewormDrug: String, brief: String, coverUrl: String, remark: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
            put("dewormTime", dewormTime)
            put("dewormType", dewormType)
            put("dewormDrug", dewormDrug)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("remark", remark)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_deworm", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 新增宠物记录: 就医
     */
    fun recordPetMedical(petId: Long, recordTime: Long, brief: String, coverUrl: String, remark: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
            put("recordTime", recordTime)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("remark", remark)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_medical", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 新增宠物记录: 生日
     */
    fun recordPetBirthday(petId: Long, recordTime: Long, brief: String, coverUrl: String, remark: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
            put("recordTime", recordTime)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("remark", remark)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_birthday", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 举报(选择原因): reportType 如 "1,3"
     */
    fun reportUser(userId: Long, reportType: String, source: Int): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("reportedUserid", userId)
            put("sourceId", userId)
            put("source", source)
            put("reportType", reportType)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/report/in", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 举报用户(文字和图片): source 固定为 2
     */
    fun reportContent(userId: Long, contentDesc: String, attachUrl: String?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("reportedUserid", userId)
            put("sourceId", userId)
            put("source", 2)
            if (attachUrl != null)
                put("attachUrl", attachUrl)
            put("contentDesc", contentDesc)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/report/in", clazz = ApiResult::class.java, params = params)
    }
}
