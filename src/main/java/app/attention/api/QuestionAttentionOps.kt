package app.attention.api

import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.qa.QuestionBean
import app.mvp.IView
import io.reactivex.Observable

/**
 * 关注 / 取消关注问题：questionId，operate 1 关注、2 取消
 */
private fun requestQuestionAttention(questionId: Long, operate: Int): Observable<Response<Any>> {
    val params = HttpParams().apply {
        put("questionId", questionId)
        put("operate", operate)
    }
    return HttpRequestFactory.buildRequest(AppConstants.hhyUrl + "/index/question/attention", Any::class.java, params)
}

/**
 * Follows the question, or unfollows it when [bean] is already followed. [success] runs after the
 * server has taken the change; the bean itself is changed by [attentionQuestionSuccess].
 */
fun IView.attentionQuestion(bean: QuestionBean, success: () -> Unit) {
    val follow = !bean.isAttention
    requestQuestionAttention(bean.id, if (follow) 1 else 2)
        .compose(lifecycleProvider().bindToLifecycle())
        .compose(SchedulerTransformer())
        .subscribe(object : ResponseObserver<Any>() {
            override fun onSuccess(response: Response<Any>) {
                ToastUtils.show(if (follow) R.string.attention_success else R.string.cancel_attention_success)
                success()
            }

            override fun onFailure(e: Throwable, msg: String) {
                showMessage(msg)
            }
        })
}

/**
 * Flips the follow state after a successful [attentionQuestion] and moves the follower count
 * with it.
 */
fun QuestionBean.attentionQuestionSuccess() {
    if (isAttention) {
        isAttention = false
        attentionCount = (attentionCount - 1).coerceAtLeast(0)
    } else {
        isAttention = true
        attentionCount += 1
    }
}
