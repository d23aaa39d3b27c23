/*
 * Defines the contract for publishing an article: the presenter's publish call drives the model's
 * observable HTTP request, and the view is told through its success callback.
 */
package app.discover.publish.article

import android.content.Context
import app.mvp.BaseView
import com.tormeto.alnenor.model.ApiResult
import com.lzy.okgo.model.Response as HttpResponse
import io.reactivex.Observable

interface PublishArticleContract {

    interface Model: app.mvp.Model {

        /**
         * Emits the server response once any inline images are uploaded and the article is sent;
         * atUserList is passed through unchanged.
         */
        fun publishArticle(context:Context, title: CharSequence, content: CharSequence, atUserList: String?): Observable<HttpResponse<ApiResult>>

    }

    interface View: BaseView{

        fun publishArticleSuccess()
    }

    interface Presenter{

        fun publishArticle(context: Context, title: CharSequence, content: CharSequence, atUserList: String?)

    }

}
