/*
 * Declares the MVP roles for publishing a question: the model turns a title, body and optional
 * at-user list into a request stream, the presenter starts it, and the view hears of success.
 */
package app.publish

import android.content.Context
import app.mvp.BaseView
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import io.reactivex.Observable

interface PublishQuestionContract {

    interface View : BaseView {
        fun publishQuestionSuccess();
    }

    interface Model : app.mvp.Model {

        fun publishQuestion(context: Context, title: CharSequence, content: CharSequence,atUserList: String?):
                Observable<Response<ApiResult>>
    }

    interface Presenter {

        fun publishQuestion(context: Context, title: CharSequence, content: CharSequence, atUserList: String?)
    }

}
