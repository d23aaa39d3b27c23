/*
 * Fetches the four kinds of search result by forwarding each request to one DiscoverRepository
 * method, with the arguments in the same order. The model adds no mapping, caching or error
 * handling of its own.
 */
package app.discover.search.result

import com.tormeto.alnenor.model.discover.ExperienceList
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.SearchUserList
import com.tormeto.alnenor.model.qa.QuestionList
import app.discover.DiscoverRepository
import app.mvp.BaseModel
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class SearchResultModel : BaseModel<DiscoverRepository>(), SearchResultContract.Model {

    override fun fetchUserResult(condition: String, pageNum: Int, pageSize: Int): Observable<Response<SearchUserList>> {
        return api.searchUsers(condition, pageNum, pageSize)
    }

    /**
     * type goes first, matching the parameter order of searchFind.
     */
    override fun fetchGraphicResult(type: Int, condition: String, pageNum: Int, pageSize: Int): Observable<Response<FindList>> {
        return api.searchFind(type, condition, pageNum, pageSize)
    }

    override fun fetchQaResult(condition: String, pageNum: Int, pageSize: Int): Observable<Response<QuestionList>> {
        return api.searchQuestions(condition, pageNum, pageSize)
    }

    override fun fetchExperienceResult(condition: String, pageNum: Int, pageSize: Int): Observable<Response<ExperienceList>> {
        return api.searchExperiences(condition, pageNum, pageSize)
    }

    /**
     * Builds the DiscoverRepository that every fetch method above reaches through api.
     */
    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

}
