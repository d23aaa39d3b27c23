/*
 * Connects the comment view to the comment model. Each request method asks the model for an
 * Observable, binds it to the view's lifecycle, passes it through SchedulerTransformer and reports
 * the result back to the view. When an image is attached, the three posting methods upload it
 * first and send the upload's result in place of the local path. Success callbacks return the
 * comment objects the caller passed in, and every failure is shown through view.showMessage.
 */
package app.ui.comment

import android.content.Context
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import app.upload.MediaManager
import app.util.isNotNullOrEmpty
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.comment.IComment
import com.tormeto.alnenor.service.service.ICommentService
import io.reactivex.Observable
import java.io.File

/**
 *<pre>
 *     desc   : 评论Presenter
 *</pre>
 */
class CommentPresenter(view: CommentContract.View) : BasePresenter<CommentContract.Model, CommentContract.View>(view), CommentContract.Presenter {

    /**
     * Returns a new CommentModel on each call; the request methods below reach the model through
     * the inherited `model` property.
     */
    override fun provideModel(): CommentContract.Model = CommentModel()

    /**
     *  点赞评论
     */
    override fun <T : IComment> likeComment(commentService: ICommentService<T>, firstComment: IComment, likeComment: IComment) {
        // Only likeComment is sent in the request; firstComment is kept here just to hand back to
        // the view on success.
        model.likeComment(commentService, likeComment)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<ApiResult>() {
                    override fun onSuccess(response: Response<ApiResult>) {
                        // The ApiResult body is not read; the view gets back the same two comment
                        // objects it supplied.
                        view.likeCommentSuccess(firstComment, likeComment)
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        // Any error in the chain lands here and only shows msg; likeCommentSuccess
                        // is not called.
                        view.showMessage(msg)
                    }
                })
    }

    /**
     * 获取评论列表
     */
    override fun <T : IComment> obtainCommentList(commentService: ICommentService<T>, businessId: Long, page: Int, pageSize: Int, isRefresh: Boolean) {
        // page and pageSize go straight to the model, while isRefresh plays no part in the request
        // and is only carried through to the success callback.
        model.obtainCommentList(commentService, businessId, page, pageSize)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<List<T>>(view) {
                    override fun onSuccess(response: Response<List<T>>) {
                        // Because T is bounded by IComment, the List<T> body is handed over as
                        // MutableList<IComment> together with the caller's isRefresh flag.
                        view.obtainCommentListSuccess(response.body() as MutableList<IComment>, isRefresh)
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    /**
     * 添加评论请求
     * @param context Context
     * @param commentService ICommentService<T>
     * @param businessId Long
     * @param userId Long
     * @param comment String
     * @param commentImg String?
     * @param atUserList String?
     */
    override fun <T : IComment> requestAddComment(context: Context, commentService: ICommentService<T>, businessId: Long, userId: Long, comment: String, commentImg: String?, atUserList: String?) {
        // 有图片时先上传图片,拿到图片地址后再提交评论;否则直接提交
        if (isNotNullOrEmpty(commentImg)){
            // The !! relies on this branch running only after isNotNullOrEmpty accepted
            // commentImg.
            Observable.just(commentImg!!).flatMap {
                // The third upload argument is the current time in milliseconds, rendered as text
                // when the upload starts.
                path->  MediaManager.uploadFile(context, File(path), System.currentTimeMillis().toString(), null)
            }.flatMap {
                // flatMap waits for the upload to emit, so addComment runs after the upload and
                // receives its emitted value instead of the local path; if the upload errors, no
                // comment request is made and the error reaches onFailure.
                imgUrl-> model.addComment(commentService,businessId,userId,comment,imgUrl,atUserList)
            }
        }else{
            // Without an image, commentImg is passed through unchanged and may be null or empty.
            // In both cases the if/else produces one Observable, and the lifecycle binding,
            // scheduler transformer and observer below are applied to it.
            model.addComment(commentService,businessId,userId,comment,commentImg,atUserList)
        }.compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<T>() {
                    override fun onSuccess(response: Response<T>) {
                        // Both parent arguments are null here, whereas the two reply methods fill
                        // in one or both of them.
                        view.addCommentSuccess(null, null, response.body())
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    /**
     * 回复评论
     * @param businessId Long
     * @param userId Long
     * @param parentCommentId Long
     * @param comment String
     * @param firstComment IComment
     */
    override fun <T : IComment> requestReplyComment(context: Context, commentService: ICommentService<T>, businessId: Long, userId: Long, parentCommentId: Long, comment: String, firstComment: IComment, commentImg: String?, atUserList: String?) {
        // 此处依然是判断是否有图片,然后根据情况去处理
        if (isNotNullOrEmpty(commentImg)){
            // 有图的情况下是上传完回去Url->之后再作处理
            Observable.just(commentImg!!).flatMap {
                // This follows the same upload-then-submit order as requestAddComment, but feeds
                // addReply, which also receives parentCommentId.
                path->  MediaManager.uploadFile(context,File(path), System.currentTimeMillis().toString(), null)
            }.flatMap {imgPath->
                model.addReply(commentService,businessId,userId,parentCommentId,comment,imgPath,atUserList)
            }
        }else{
            model.addReply(commentService,businessId,userId,parentCommentId,comment,commentImg,atUserList)
        }.compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<T>() {
                    override fun onSuccess(response: Response<T>) {
                        // firstComment is passed with a null second argument, unlike the nested
                        // reply overload further down.
                        view.addCommentSuccess(firstComment, null, response.body())
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    /**
     * 回复评论的评论
     * @param businessId Long
     * @param userId Long
     * @param parentCommentId Long
     * @param firstParentCommentId Long
     * @param comment String
     * @param firstComment IComment
     * @param replyComment IComment
     */
    override fun <T : IComment> requestReplyComment(context: Context, commentService: ICommentService<T>, businessId: Long, userId: Long, parentCommentId: Long, firstParentCommentId: Long, comment: String, firstComment: IComment, replyComment: IComment, commentImg: String?, atUserList: String?) {
        // 有图片时先上传图片,拿到图片地址后再提交回复
        if (isNotNullOrEmpty(commentImg)){
            // This overload adds firstParentCommentId and replyComment for replying to a reply;
            // any image is still uploaded before addNestedReply is called.
            Observable.just(commentImg!!).flatMap {
                path-> MediaManager.uploadFile(context, File(path), System.currentTimeMillis().toString(), null)
            }.flatMap {
                // Both parentCommentId and firstParentCommentId go to the model alongside the
                // uploaded image value.
                imgUrl-> model.addNestedReply(commentService,businessId,userId,parentCommentId,firstParentCommentId,comment, imgUrl, atUserList)
            }
        }else{
            model.addNestedReply(commentService,businessId,userId,parentCommentId,firstParentCommentId,comment, commentImg, atUserList)
        }.compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<T>() {
                    override fun onSuccess(response: Response<T>) {
                        // This is the only success callback that fills all three arguments:
                        // firstComment, replyComment and the new comment from the body.
                        view.addCommentSuccess(firstComment, replyComment, response.body())
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }

    /**
     * 删除评论
     */
    override fun <T : IComment> deleteComment(commentService: ICommentService<T>, firstComment: IComment, deleteComment: IComment) {
        // Only deleteComment is sent to the model; firstComment stays local and is used only by
        // the callback.
        model.deleteComment(commentService, deleteComment)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<T>() {
                    override fun onSuccess(response: Response<T>) {
                        // The response body is ignored, and the view receives the two original
                        // comment objects.
                        view.deleteCommentSuccess(firstComment, deleteComment)
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        // As with the other requests, a failed delete only shows msg, and
                        // deleteCommentSuccess is not called.
                        view.showMessage(msg)
                    }
                })
    }
}
