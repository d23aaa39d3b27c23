/*
 * Loads pet varieties for the foster-publishing view and publishes a foster post after uploading
 * its media. Publishing runs as one Rx chain. Each attachment file is uploaded, then its cover if
 * it has one. The uploaded URLs are written back into the same PublishMediaItem objects, and the
 * mutated PublishFoster is then sent through the model. Both requests are bound to the view's
 * lifecycle and pass through SchedulerTransformer.
 */
package app.foster.publish

import android.content.Context
import com.lzy.okgo.model.Response
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import app.upload.MediaManager
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.PublishFoster
import com.tormeto.alnenor.model.mine.VarietyList
import com.tormeto.alnenor.model.publish.PublishMediaItem
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

class PublishFosterPresenter(view: PublishFosterContract.View) : BasePresenter<PublishFosterContract.Model, PublishFosterContract.View>(view), PublishFosterContract.Presenter {

    override fun provideModel() = PublishFosterModel()

    override fun obtainPetVarieties() {
        view.showLoading()

        model.loadPetVarieties(1)
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : ResponseObserver<VarietyList>() {

                    override fun onSuccess(response: Response<VarietyList>) {

                        // The list is delivered inside the hideLoading callback, and it may be
                        // null because the view accepts a nullable list.
                        view.hideLoading(Runnable { view.obtainPetVarietiesSuccess(response.body().list) })
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.hideLoading()

                        view.showMessage(msg)
                    }

                })
    }

    /**
     * toList waits for every upload, so a single failed upload sends the whole chain to onFailure
     * and nothing is published. An empty attachment list gives an empty list, and the post is
     * submitted at once. flatMap may finish uploads out of order, which does no harm because each
     * result is written into its own item.
     */
    override fun publishFoster(context: Context, publishFoster: PublishFoster) {

        // Upload each attachment (and its cover, if any), then submit the foster post
        Observable.fromIterable(publishFoster.attachAttrList)
                .flatMap(AttachUploadMapper(context))
                .flatMap(CoverUploadMapper(context, publishFoster))
                .toList()
                .map(FosterReturner(publishFoster))
                .toObservable()
                .flatMap { innerPublishFoster -> model.publishFoster(innerPublishFoster) }
                .compose(view.lifecycleProvider().bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe(object : LoadingObserver<ApiResult>(view) {
                    override fun onSuccess(response: Response<ApiResult>) {

                        view.publishFosterSuccess()
                    }

                    override fun onFailure(e: Throwable, msg: String) {
                        view.showMessage(msg)
                    }
                })
    }


    class AttachUploadMapper(val context: Context) : Function<PublishMediaItem, Observable<PublishMediaItem>> {

        override fun apply(mediaItem: PublishMediaItem): Observable<PublishMediaItem> {
            // On entry, attachUrl must be a local file path; the current time in milliseconds is
            // passed as the second argument.
            return MediaManager.uploadFile(context, File(mediaItem.attachUrl), System.currentTimeMillis().toString(), null)
                    .map(AttachUrlSetter(mediaItem))
        }

        class AttachUrlSetter(val item: PublishMediaItem) : Function<String, PublishMediaItem> {
            override fun apply(url: String): PublishMediaItem {
                // This mutates the item held in the foster's attachment list, so the later
                // submission carries the uploaded URL instead of the local path.
                item.attachUrl = url
                return item
            }
        }
    }


    class CoverUploadMapper(val context: Context, val foster: PublishFoster) : Function<PublishMediaItem, Observable<PublishMediaItem>> {

        override fun apply(mediaItem: PublishMediaItem): Observable<PublishMediaItem> {
            return if (mediaItem.coverUrl.isNullOrEmpty()) {
                Observable.just(mediaItem)
            } else {
                MediaManager.uploadFile(context, File(mediaItem.coverUrl), System.currentTimeMillis().toString(), null)
                        .map {
                            mediaItem.coverUrl = it
                            // When several items have covers, the post's coverUrl ends up as
                            // whichever cover upload finished last.
                            foster.coverUrl = it

                            mediaItem
                        }
            }

        }
    }


    class FosterReturner(val foster: PublishFoster) : Function<List<PublishMediaItem>, PublishFoster> {

        override fun apply(items: List<PublishMediaItem>): PublishFoster {

            // The list is ignored; it only marks that all uploads have finished, because the
            // foster already holds the mutated items.
            return foster
        }


    }


}
