package app.network.api

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.CatServiceItem
import d.o.a.m.f_2
import f.a.b0

/**
 * Add, update and delete each take a whole CatServiceItem, and add returns an Any payload.
 */
interface CatServiceApi {

    /**
     * 新增铲屎官服务
     */
    fun addCatService(postData: CatServiceItem): b0<f_2<Any>>

    /**
     * 修改铲屎官服务
     */
    fun updateCatService(postData: CatServiceItem): b0<f_2<ApiResult>>

    /**
     * 删除铲屎官服务
     */
    fun deleteCatService(postDate: CatServiceItem): b0<f_2<ApiResult>>


}
