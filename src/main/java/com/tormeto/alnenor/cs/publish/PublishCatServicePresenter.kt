/*
 * Publishes or edits a cat service. Both paths first run uploadFiles, which swaps the local paths
 * of the gallery items, their video covers and the main cover for uploaded urls, and then send the
 * updated CatService through the model. The chain is bound to the view's lifecycle and scheduled
 * by SchedulerTransformer. A LoadingObserver reports success to publishCatServiceSuccess and shows
 * any failure as a message.
 */
package com.tormeto.alnenor.cs.publish

import android.content.Context
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import app.publish.catservice.PublishCatServiceContract
import app.upload.MediaManager
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.CatService
import io.reactivex.Observable
import java.io.File

/**
 * 发布、修改猫服务：先上传本地的封面和图集（及视频封面），再提交；请求绑定页面生命周期，成功后通知页面
 */
class PublishCatServicePresenter(view: PublishCatServiceContract.View) :
    BasePresenter<PublishCatServiceContract.Model, PublishCatServiceContract.View>(view),
    PublishCatServiceContract.Presenter {

    override fun provideModel(): PublishCatServiceContract.Model =
        app.publish.catservice.PublishCatServicePresenter()

    override fun createCatService(context: Context, catService: CatService) {
        // A failed upload ends the chain before the model is called, and onFailure shows its
        // message.
        uploadFiles(context, catService)
            .flatMap { model.createCatService(it) }
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<ApiResult>(view) {
                // Create and update use the same callbacks, so the view cannot tell which one
                // succeeded.
                override fun onSuccess(response: Response<ApiResult>) = view.publishCatServiceSuccess()

                override fun onFailure(e: Throwable, msg: String) = view.showMessage(msg)
            })
    }

    override fun updateCatService(context: Context, catService: CatService) {
        uploadFiles(context, catService)
            .flatMap { model.updateCatService(it) }
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<ApiResult>(view) {
                override fun onSuccess(response: Response<ApiResult>) = view.publishCatServiceSuccess()

                override fun onFailure(e: Throwable, msg: String) = view.showMessage(msg)
            })
    }

    /**
     * 上传图集各项的文件和视频封面，再上传封面；地址换成上传后的网络地址
     */
    private fun uploadFiles(context: Context, catService: CatService): Observable<CatService> =
        Observable.fromIterable(catService.attachAttrList.orEmpty())
            .concatMap { item ->
                upload(context, item.attachUrl).flatMap { attachUrl ->
                    upload(context, item.coverUrl).map { coverUrl ->
                        item.attachUrl = attachUrl
                        // Items are changed in place, so the same CatService ends up carrying the
                        // new urls. concatMap uploads one item at a time in list order, and toList
                        // waits for every item before the cover is uploaded. An empty gallery
                        // still emits one empty list, so the cover upload still runs.
                        item.coverUrl = coverUrl
                    }
                }
            }
            .toList().toObservable()
            .flatMap { upload(context, catService.cover) }
            .map { catService.apply { cover = it } }

    /**
     * 上传一个本地文件；空的和已是网络地址的（如修改时带来的）保持不变
     */
    private fun upload(context: Context, path: String): Observable<String> =
        if (path.isEmpty() || path.startsWith("http")) Observable.just(path) else MediaManager.uploadFile(context, File(path))
}
