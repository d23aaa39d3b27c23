/*
 * Serves user search and the attention list by forwarding each call, with its paging values
 * unchanged, to a DiscoverRepository made in obtainApi.
 */
package app.discover.search.function

import com.tormeto.alnenor.model.discover.SearchUserFunctionList
import com.tormeto.alnenor.model.mine.AttentionList
import app.discover.DiscoverRepository
import app.discover.search.function.SearchUserFunctionContract.Model
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class SearchUserFunctionModel : BaseModel<DiscoverRepository>(), Model {

    override fun searchUser(
        condition: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<Response<SearchUserFunctionList>> {
        return api.searchUserFunctions(condition, pageNum, pageSize);
    }

    override fun fetchAttentionList(
        pageNum: Int,
        pageSize: Int
    ): Observable<Response<AttentionList>> {
        // Passes null as the first argument, so only the paging values change between calls.
        return api.getAttentionList(null, pageNum, pageSize);
    }

    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

}
