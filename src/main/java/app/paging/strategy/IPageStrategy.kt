package app.paging.strategy

interface IPageStrategy<ITEM> {
    fun pageStrategy(list: List<ITEM>, isRefresh: Boolean)
    /**
     * Twenty items per page unless an implementation overrides this.
     */
    fun getPageSize()=20
}
