package app.paging.strategy

class PageCounterStrategy<ITEM> : IPageStrategy<ITEM> {
  var baseCount=0
  var currentCount=baseCount
    override fun pageStrategy(list: List<ITEM>, isRefresh: Boolean) {
        if (list.isEmpty()) {
            return
        }
        // With baseCount 0, a refresh sets the count to 1 and each later load-more adds 1. Empty
        // pages change nothing.
        currentCount = (  if (isRefresh){baseCount} else{currentCount})+1
    }

    fun resetCount(count: Int) {
        baseCount = count
        currentCount=count
    }

    /**
     * A refresh asks for baseCount, a load-more for currentCount.
     */
    fun pageCount(isRefresh: Boolean=true): Int {
        return  if (isRefresh){baseCount} else{currentCount}
    }
}
