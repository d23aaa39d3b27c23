/*
 * Declares add, update and delete calls, each taking a CatServiceItem and returning an Observable;
 * add yields an untyped Response body, while update and delete yield an ApiResult.
 */
package app.network.api

import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface CatServiceApi {

    /**
     * 新增铲屎官服务
     */
    fun addCatService(postData: CatServiceItem): Observable<Response<Any>>

    /**
     * 修改铲屎官服务
     */
    fun updateCatService(postData: CatServiceItem): Observable<Response<ApiResult>>

    /**
     * 删除铲屎官服务
     */
    fun deleteCatService(postDate: CatServiceItem): Observable<Response<ApiResult>>


}
