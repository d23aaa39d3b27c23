/*
 * Counts pages by number so that countFor can give the page to request. A refresh restarts from
 * baseCount, and each non-empty page adds 1.
 */
package app.paging.strategy

/**
 * 按页码分页：刷新请求 baseCount 页，之后每来一页非空数据页码加 1
 */
class IndexPageStrategy<ITEM> : IPageStrategy<ITEM> {
  var baseCount=0
  /**
   * Copied from baseCount only at construction, so later writes to baseCount leave it alone;
   * resetCount sets both.
   */
  var currentCount=baseCount
    override fun pageStrategy(list: List<ITEM>, isRefresh: Boolean) {
        if (list.isEmpty()) {
            return
        }
        // With baseCount 1, a refresh with data gives 2 and a following load-more gives 3. An
        // empty list keeps 3.
        currentCount = (  if (isRefresh){baseCount} else{currentCount})+1
    }

    fun resetCount(count: Int) {
        baseCount = count
        currentCount=count
    }

    fun withResetCount(count: Int) = apply { resetCount(count) }

    /**
     * 重新从第 [index] 页开始
     */
    fun setPageIndex(index: Int) = resetCount(index)

    /**
     * true returns baseCount whatever the progress, and false returns currentCount.
     */
    fun countFor(isRefresh: Boolean=true): Int {
        return  if (isRefresh){baseCount} else{currentCount}
    }
}

typealias PageCounterStrategy<ITEM> = IndexPageStrategy<ITEM>
