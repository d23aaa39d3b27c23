/*
 * Declares the roles for four kinds of search result: users, graphic, questions and experiences.
 * Each is fetched by condition and page, and isRefresh is handed back to the view along with the
 * result.
 */
package app.discover.search.result

import com.tormeto.alnenor.model.discover.ExperienceList
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.SearchUserList
import com.tormeto.alnenor.model.qa.QuestionList
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import io.reactivex.Observable

interface SearchResultContract {

    interface View : BaseView {

        /**
         * Each success callback gets back, unchanged, the isRefresh value that was passed to the
         * matching presenter method.
         */
        fun searchUserResultSuccess(userList: SearchUserList, isRefresh: Boolean)

        fun searchGraphicResultSuccess(findList: FindList, isRefresh: Boolean)

        fun searchQaResultSuccess(questionList: QuestionList, isRefresh: Boolean)

        fun searchExperienceResultSuccess(experienceList: ExperienceList, isRefresh: Boolean)

    }

    interface Model : app.mvp.Model {

        fun fetchUserResult(condition: String, pageNum: Int, pageSize: Int): Observable<Response<SearchUserList>>

        /**
         * Only the graphic search takes an extra type argument, placed ahead of the condition.
         */
        fun fetchGraphicResult(type: Int, condition: String, pageNum: Int, pageSize: Int): Observable<Response<FindList>>

        fun fetchQaResult(condition: String, pageNum: Int, pageSize: Int): Observable<Response<QuestionList>>

        fun fetchExperienceResult(condition: String, pageNum: Int, pageSize: Int): Observable<Response<ExperienceList>>

    }

    interface Presenter {

        fun searchUserResult(condition: String, pageNum: Int, pageSize: Int, isRefresh: Boolean)

        fun searchGraphicResult(type: Int, condition: String, pageNum: Int, pageSize: Int, isRefresh: Boolean)

        fun searchQaResult(condition: String, pageNum: Int, pageSize: Int, isRefresh: Boolean)

        fun searchExperienceResult(condition: String, pageNum: Int, pageSize: Int, isRefresh: Boolean)

    }

}
