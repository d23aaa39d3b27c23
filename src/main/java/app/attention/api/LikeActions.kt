package app.attention.api

import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.qa.AnswerBean
import com.tormeto.alnenor.ui.base.BaseMvpFragment
import com.lzy.okgo.model.Response

/**
 * Created on first use and also handed out by getLikeService.
 */
private val sLikeService by lazy {
    LikeRemote()
}

fun getLikeService(): LikeRemote = sLikeService
/**
 * 点赞 探索页面
 */
fun BaseMvpFragment<*>.likeDynamic(
    dynamicId: Long? = null,
    commentId: Long? = null,
    likedUserId: Long,
    likeSuccess: () -> Unit
) {
    // Type is always 1 here; with both ids null, only type and likedUserId are sent. No loading
    // dialog is shown.
    sLikeService.getCommentList(1, dynamicId, commentId, likedUserId)
        .compose(lifecycleProvider()
            .bindToLifecycle())
        .compose(SchedulerTransformer())
        .subscribe(object : ResponseObserver<Any>() {
            override fun onFailure(e: Throwable, msg: String) {
                showMessage(msg)
            }

            override fun onSuccess(response: Response<Any>) {
                likeSuccess()
            }

        })
}


fun BaseMvpFragment<*>.likeQuestionAnswer(
    answerId: Long,
    answerUserId: Long,
    likeSuccess: () -> Unit
) {
    sLikeService.deleteComment(answerId, answerUserId)
        .compose(lifecycleProvider()
            .bindToLifecycle())
        .compose(SchedulerTransformer())
        .subscribe(object : ResponseObserver<Any>() {
            override fun onFailure(e: Throwable, msg: String) {
                showMessage(msg)
            }

            override fun onSuccess(response: Response<Any>) {
                likeSuccess()
            }

        })
}

/**
 * Sets good to 1 rather than toggling it, and each call adds one to goodCount.
 */
fun DiscoverContent.likeSuccess() {
    //更新点赞信息
    goodCount++
    isGood = 1
}

fun AnswerBean.likeSuccess() {
    //更新点赞信息
    goodCount++
    isGood = 1
}
