package com.tormeto.alnenor.cs.publish

import android.content.Context
import app.lib.net.SchedulerTransformer
import app.mvp.BasePresenter
import app.presenter.observer.LoadingObserver
import app.publish.catservice.PublishCatServiceContract
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.CatService

/**
 * 发布、修改猫服务：请求绑定页面生命周期，成功后通知页面
 */
class PublishCatServicePresenter(view: PublishCatServiceContract.View) :
    BasePresenter<PublishCatServiceContract.Model, PublishCatServiceContract.View>(view),
    PublishCatServiceContract.Presenter {

    override fun provideModel(): PublishCatServiceContract.Model =
        app.publish.catservice.PublishCatServicePresenter()

    override fun createCatService(context: Context, catService: CatService) {
        model.createCatService(catService)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<ApiResult>(view) {
                override fun onSuccess(response: Response<ApiResult>) = view.publishCatServiceSuccess()

                override fun onFailure(e: Throwable, msg: String) = view.showMessage(msg)
            })
    }

    override fun updateCatService(context: Context, catService: CatService) {
        model.updateCatService(catService)
            .compose(view.lifecycleProvider().bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe(object : LoadingObserver<ApiResult>(view) {
                override fun onSuccess(response: Response<ApiResult>) = view.publishCatServiceSuccess()

                override fun onFailure(e: Throwable, msg: String) = view.showMessage(msg)
            })
    }
}
