package app.mvp

/**
 * 实现了mvp模式的presenter基类
 */
abstract class BasePresenter<M : IModel, V : IView>(view: V) : IPresenter {

    var mView: V = view

    /**
     * 获取Model层能力对象
     */
    val mModel: M by lazy { provideModel() }

    abstract fun provideModel(): M

    /**
     * 调用model的onDestroy
     */
    override fun onDestroy() {
        // Reading mModel here creates the model if it was never used before.
        mModel.onDestroy()
    }


}
