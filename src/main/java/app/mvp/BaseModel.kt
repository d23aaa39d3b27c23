/*
 * Models get their API object lazily, so obtainApi runs only once, on the first read of api.
 */
package app.mvp

import app.lib.net.ServerApi

/**
 * model基类
 * 每个model都应该有所绑定变量的解绑方法{@see onDestroy}
 */
abstract class BaseModel<API : ServerApi> : IModel {

    val api: API by lazy { obtainApi() }

    abstract fun obtainApi(): API

    /**
     * 由presenter的onDestroy调用
     */
    override fun onDestroy() = Unit
}
