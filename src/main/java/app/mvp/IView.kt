package app.mvp

import androidx.lifecycle.Lifecycle
import com.trello.rxlifecycle3.LifecycleProvider

/**
 *  mvp View层接口
 */
interface IView {

    /**
     * 请求随界面生命周期解绑
     */
    fun lifecycleProvider(): LifecycleProvider<Lifecycle.Event>

    fun showLoading()

    /**
     * [runnable] 在加载提示隐藏之后执行
     */
    fun hideLoading(runnable: Runnable? = null)

    fun showMessage(message: String)

    fun showError()
}

/**
 * 契约里的 View 继承的就是 IView
 */
typealias BaseView = IView
