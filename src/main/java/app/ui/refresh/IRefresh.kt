package app.ui.refresh

/**
 * 支持刷新功能
 * @see refresh 刷新方法
 *
 */
interface IRefresh {

    /**
     * Defaults to true; pass false to refresh without scrolling to the top.
     */
    fun refresh(needScrollToTop: Boolean = true)
}
