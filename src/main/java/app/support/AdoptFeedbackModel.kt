/*
 * Wraps the cat-service and adoption endpoints: each method packs its arguments into OkGo
 * HttpParams and returns the Observable from HttpRequestFactory.buildRequest for a path appended
 * to the baseUrl that ServerApi supplies. The methods share no state; each call builds fresh
 * params. Optional arguments that are null are left out of the request rather than sent empty,
 * while nested lists are sent as JSON strings. The type argument given to buildRequest names the
 * model the response is read into, and Any is used where no model is needed.
 */
package app.support

import app.lib.net.HttpRequestFactory
import app.lib.net.ServerApi
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import app.lib.util.JsonUtils
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.AdoptApplyList
import com.tormeto.alnenor.model.mine.CatService
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.model.mine.CatServiceList
import com.tormeto.alnenor.model.mine.PublishFoster
import com.tormeto.alnenor.model.mine.VarietyList
import io.reactivex.Observable

/**
 * 猫服务与领养的接口
 */
class AdoptFeedbackModel : ServerApi {

    /**
     * 服务列表：types 为逗号连接的服务类型（null 为全部），有经纬度时按距离排序
     */
    fun obtainCatServiceList(
        page: Int, pageSize: Int, types: String?,
        city: String, lon: Double?, lat: Double?
    ): Observable<Response<CatServiceList>> {
        // With types, lon and lat all null, only page, pageSize and city are sent.
        val params = HttpParams().apply {
            put("page", page)
            put("pageSize", pageSize)
            // types is a comma-joined string such as "1,4", the form getCatServiceTypes builds;
            // null asks for every type.
            types?.let { put("types", it) }
            put("city", city)
            // lon and lat are checked separately, so one can be sent without the other.
            lon?.let { put("lon", it) }
            lat?.let { put("lat", it) }
        }
        return HttpRequestFactory.buildRequest<CatServiceList>(url = baseUrl + "/index/new_find/list", params = params)
    }

    /**
     * 我发布的服务（aFindList）
     */
    fun obtainMineCatServiceList(): Observable<Response<CatServiceList>> =
        HttpRequestFactory.buildRequest<CatServiceList>(url = baseUrl + "/mine/adopt/mine_list")

    /**
     * 我收藏的服务（aFindList）
     */
    fun obtainMineCollectionCatServiceList(): Observable<Response<CatServiceList>> =
        HttpRequestFactory.buildRequest<CatServiceList>(url = baseUrl + "/mine/adopt/collection_list")

    /**
     * 服务或领养详情
     */
    fun obtainCatServiceItem(type: Int, tableId: Int): Observable<Response<CatServiceItem>> {
        // type and tableId together pick the record, since the same detail path serves both
        // services and adoptions.
        val params = HttpParams().apply {
            put("type", type)
            put("tableId", tableId)
        }
        return HttpRequestFactory.buildRequest<CatServiceItem>(url = baseUrl + "/index/new_find/detail", params = params)
    }

    /**
     * 发布服务（id 为 0）或修改服务（id 为该服务）
     */
    fun createCatService(catService: CatService): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("type", catService.type)
            // id is always sent, so the server can tell a new service from an edit by this value
            // alone.
            put("id", catService.id)
            put("serviceName", catService.serviceName)
            put("city", catService.city)
            put("lon", catService.lon)
            put("lat", catService.lat)
            put("location", catService.location)
            put("address", catService.address)
            put("wxNumber", catService.wxNumber)
            put("desc", catService.desc)
            put("cover", catService.cover)
            put("coverWidth", catService.coverWidth)
            put("coverHeight", catService.coverHeight)
            // The nested lists are sent as JSON text, and a null list becomes an empty string, so
            // both keys are always present.
            put("serviceContent", catService.serviceContent?.let { JsonUtils.toJson(it) } ?: "")
            put("attachAttrList", catService.attachAttrList?.let { JsonUtils.toJson(it) } ?: "")
        }
        return HttpRequestFactory.buildRequest<ApiResult>(url = baseUrl + "/publish/send_service", params = params)
    }

    /**
     * 猫咪品种：popular 0 为热门，1 为全部
     */
    fun getPetVarieties(popular: Int): Observable<Response<VarietyList>> {
        // The popular flag is the only filter; there is no paging here.
        val params = HttpParams().apply { put("popular", popular) }
        return HttpRequestFactory.buildRequest<VarietyList>(url = baseUrl + "/mine/pet/varieties", params = params)
    }

    /**
     * 发布送养；附件须已上传
     */
    fun publishFoster(publishFoster: PublishFoster): Observable<Response<ApiResult>> {
        // Every field is sent as it is, with no null checks except on the attachment list.
        val params = HttpParams().apply {
            put("name", publishFoster.name)
            put("wxNumber", publishFoster.wxNumber)
            put("telNumber", publishFoster.telNumber)
            put("intro", publishFoster.intro)
            put("gender", publishFoster.gender)
            put("weight", publishFoster.weight)
            put("sterilization", publishFoster.sterilization)
            put("immunity", publishFoster.immunity)
            put("ageYear", publishFoster.ageYear)
            put("ageMonth", publishFoster.ageMonth)
            put("varietiesId", publishFoster.varietiesId)
            put("varietiesName", publishFoster.varietiesName)
            put("location", publishFoster.location)
            put("city", publishFoster.city)
            put("lon", publishFoster.lon)
            put("lat", publishFoster.lat)
            put("coverUrl", publishFoster.coverUrl)
            // attachAttrList goes to toJson without a null check; only a null result from toJson
            // is turned into an empty string.
            put("attachAttrList", JsonUtils.toJson(publishFoster.attachAttrList) ?: "")
        }
        return HttpRequestFactory.buildRequest<ApiResult>(url = baseUrl + "/publish/send_foster", params = params)
    }

    /**
     * 申请领养
     */
    fun applyAdopt(
        adoptId: Int, province: String, city: String, wxNumber: String, telNumber: String?,
        isResStable: Boolean, isIncStable: Boolean, isFamAgree: Boolean, isAgreeBack: Boolean,
        isPetExper: Boolean, intro: String
    ): Observable<Response<Any>> {
        // telNumber is the only optional field; the five Boolean answers are always sent.
        val params = HttpParams().apply {
            put("adoptId", adoptId)
            put("province", province)
            put("city", city)
            put("wxNumber", wxNumber)
            telNumber?.let { put("telNumber", it) }
            put("isResStable", isResStable)
            put("isIncStable", isIncStable)
            put("isFamAgree", isFamAgree)
            put("isAgreeBack", isAgreeBack)
            put("isPetExper", isPetExper)
            put("intro", intro)
        }
        // The response is typed as Any, so the body is not read into a model.
        return HttpRequestFactory.buildRequest<Any>(url = baseUrl + "/mine/adopt/apply", params = params)
    }

    /**
     * 一次送养收到的领养申请
     */
    fun obtainAdoptApplyList(adoptId: Int, adoptUserId: Long, page: Int, pageSize: Int): Observable<Response<AdoptApplyList>> {
        // Both the adoption id and the id of its publisher are sent along with the paging values.
        val params = HttpParams().apply {
            put("adoptId", adoptId)
            put("adoptUserId", adoptUserId)
            put("page", page)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest<AdoptApplyList>(url = baseUrl + "/mine/adopt/apply_list", params = params)
    }

    /**
     * 领养申请详情
     */
    fun obtainAdoptApplyDetail(applyId: Int): Observable<Response<AdoptApplyList.AdoptApply>> {
        val params = HttpParams().apply { put("applyId", applyId) }
        // The detail comes back as the nested AdoptApply type, the same type used for the items of
        // the apply list.
        return HttpRequestFactory.buildRequest<AdoptApplyList.AdoptApply>(url = baseUrl + "/mine/adopt/apply_detail", params = params)
    }

    /**
     * 同意领养申请
     */
    fun agreeAdopt(applyId: Int): Observable<Response<Any>> {
        val params = HttpParams().apply { put("applyId", applyId) }
        // Only the application id is sent; the response is typed as Any like applyAdopt.
        return HttpRequestFactory.buildRequest<Any>(url = baseUrl + "/mine/adopt/agree", params = params)
    }
}
