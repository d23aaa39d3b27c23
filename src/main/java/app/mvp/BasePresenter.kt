package app.mvp

/**
 * 实现了mvp模式的presenter基类
 */
abstract class BasePresenter<M : IModel, V : IView>(view: V) : IPresenter {

    var view: V = view

    /**
     * 获取Model层能力对象
     */
    val model: M by lazy { provideModel() }

    abstract fun provideModel(): M

    /**
     * 调用model的onDestroy
     */
    override fun onDestroy() {
        // Reading model here creates the model if it was never used before.
        model.onDestroy()
    }


}
