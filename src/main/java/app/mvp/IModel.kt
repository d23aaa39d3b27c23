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
