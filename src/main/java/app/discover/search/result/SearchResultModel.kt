package app.discover.search.result

import com.tormeto.alnenor.model.discover.ExperienceList
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.SearchUserList
import com.tormeto.alnenor.model.qa.QuestionList
import app.discover.DiscoverRepository
import app.mvp.BaseModel
import d.o.a.m.f_2
import f.a.b0

/**
 * Each fetch maps one-to-one onto a DiscoverRepository search call, with arguments in the same
 * order.
 */
class SearchResultModel : BaseModel<DiscoverRepository>(), SearchResultContract.Model {

    override fun fetchUserResult(condition: String, pageNum: Int, pageSize: Int): b0<f_2<SearchUserList>> {
        return api.searchUsers(condition, pageNum, pageSize)
    }

    override fun fetchGraphicResult(type: Int, condition: String, pageNum: Int, pageSize: Int): b0<f_2<FindList>> {
        return api.searchFind(type, condition, pageNum, pageSize)
    }

    override fun fetchQaResult(condition: String, pageNum: Int, pageSize: Int): b0<f_2<QuestionList>> {
        return api.searchQuestions(condition, pageNum, pageSize)
    }

    override fun fetchExperienceResult(condition: String, pageNum: Int, pageSize: Int): b0<f_2<ExperienceList>> {
        return api.searchExperiences(condition, pageNum, pageSize)
    }

    /**
     * A new DiscoverRepository is returned on every call; this model keeps no other state.
     */
    override fun obtainApi(): DiscoverRepository = DiscoverRepository()

}
