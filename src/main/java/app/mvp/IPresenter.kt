package app.mvp

/**
 *  mvp presenter层接口
 */
interface IPresenter {

    /**
     * BasePresenter forwards this call to its model's onDestroy.
     */
    fun onDestroy()

}
