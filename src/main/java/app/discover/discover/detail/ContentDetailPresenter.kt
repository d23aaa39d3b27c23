/*
 * Loads a dynamic's detail screen in one round. The content request and the comment request are
 * zipped, ContentDetailZipper attaches the comments to the content, and the merged DiscoverContent
 * goes to the view. The chain uses bindToLifecycle, then SchedulerTransformer, and is shown
 * through a LoadingObserver.
 */
package app.discover.discover.detail

import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.comment.DiscoverComment
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.service.service.ICommentService
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class ContentDetailPresenter(view: ContentDetailContract.View) :
    BasePresenter<ContentDetailContract.Model, ContentDetailContract.View>(view),
    ContentDetailContract.Presenter {

    override fun obtainContentDetail(
        dynamicId: Long,
        commentService: ICommentService<DiscoverComment>,
        pageSize: Int
    ) {
        // zip emits only after both sources have emitted, and an error in either one fails the
        // whole load. So if the comment request fails, the content is not shown either, and only
        // the message is.
        Observable.zip(
            model.obtainContent(dynamicId),
            model.obtainCommentList(
                dynamicId,
                commentService,
                pageSize
            ),
            ContentDetailZipper()
        )
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<DiscoverContent>(view) {
                override fun onSuccess(response: Response<DiscoverContent>) {
                    this@ContentDetailPresenter.view.obtainContentDetailSuccess(response.body())
                }

                override fun onFailure(e: Throwable, msg: String) {
                    this@ContentDetailPresenter.view.showMessage(msg)
                }
            })
    }

    override fun provideModel(): ContentDetailContract.Model {
        return ContentDetailModel()
    }
}
