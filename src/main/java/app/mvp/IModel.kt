package app.mvp

/**
 *  mvp Model层接口
 */
interface IModel {

    /**
     * Called from the presenter's onDestroy so the model can release what it holds.
     */
    fun onDestroy()

}

/**
 * 契约里的 Model 继承的就是 IModel
 */
typealias Model = IModel
