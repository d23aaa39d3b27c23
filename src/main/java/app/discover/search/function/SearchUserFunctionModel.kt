package app.discover.search.function

import com.tormeto.alnenor.model.discover.SearchUserFunctionList
import com.tormeto.alnenor.model.mine.AttentionList
import app.discover.DiscoverRepository
import app.discover.search.function.SearchUserFunctionContract.Model
import app.mvp.BaseModel
import d.o.a.m.f_2
import f.a.b0

class SearchUserFunctionModel : BaseModel<DiscoverRepository>(), Model {

    override fun searchUser(
        condition: String,
        pageNum: Int,
        pageSize: Int
    ): b0<f_2<SearchUserFunctionList>> {
        // Condition and paging are passed through unchanged; empty conditions are not filtered
        // here.
        return api.searchUserFunctions(condition, pageNum, pageSize);
    }

    override fun fetchAttentionList(
        pageNum: Int,
        pageSize: Int
    ): b0<f_2<AttentionList>> {
        // The first argument is always null here; only paging reaches the repository.
        return api.getAttentionList(null, pageNum, pageSize);
    }

    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

}
