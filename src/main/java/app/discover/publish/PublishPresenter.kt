/*
 * Publishes in two stages. First each attachment is uploaded, and an item whose mediaType is 2 is
 * also given a cover. Then the PublishMedia holding the updated items is sent through
 * PublishModel.requestPublish, with success going to publishMediaSuccess and failure messages to
 * showMessage.
 */
package app.discover.publish

import android.content.Context
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.publish.PublishMedia
import com.lzy.okgo.model.Response
import io.reactivex.Observable

class PublishPresenter(view: PublishContract.View)
    : BasePresenter<PublishContract.Model, PublishContract.View>(view), PublishContract.Presenter {

    override fun provideModel(): PublishContract.Model {
        return PublishModel()
    }

    override fun publishMedia(context: Context,
                              publishMedia: PublishMedia,
                              levyId: Int?,
                              activityId: Int?,
                              atUserList: String?) {

        // With a null item list nothing is sent and the view gets no callback. An empty list still
        // yields an empty toList result, so the publish request is still made.
        publishMedia.mediaItems?.let { mediaItems ->
            /**
             * 逐个上传附件，并为需要的附件上传封面
             */
            Observable.fromIterable(mediaItems)
                    .flatMap(CropAndUploadMapper(context))
                    .flatMap(CoverUploadMapper(context))
                    .toList()
                    /**
                     * 全部上传后将publishMedia传递给下一步
                     */
                    .map(MediaPassThrough(publishMedia))
                    .toObservable()
                    .flatMap { media ->
                        model.requestPublish(media, levyId, activityId, atUserList)
                    }
                    .compose(SchedulerTransformer())
                    .compose(view.lifecycleProvider().bindToLifecycle())
                    .subscribe(object : LoadingObserver<ApiResult>(view) {
                        override fun onSuccess(response: Response<ApiResult>) {
                            view.publishMediaSuccess()
                        }

                        override fun onFailure(e: Throwable, msg: String) {
                            view.showMessage(msg)
                        }
                    })
        }
    }
}
