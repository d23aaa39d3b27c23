/*
 * After each non-empty page, it records whether that page came from a refresh or a load-more. It
 * also stores the last item's pageId as footId. An empty page leaves all state unchanged.
 */
package app.paging.strategy

import com.tormeto.alnenor.model.discover.IPageDynamicBean

class DynamicPageStrategy<ITEM : IPageDynamicBean> : IPageStrategy<ITEM> {
    companion object {
        //下拉顶部
        const val DRAG_DOWN = 0
        //上拉加载
        const val DRAG_UP = 2
        //无分页 id
        const val NO_PAGE_ID = -1L
    }

    var dragType = DRAG_DOWN
        private set
    var headId = NO_PAGE_ID
        private set
    var footId = NO_PAGE_ID
        private set

    override fun pageStrategy(list: List<ITEM>, isRefresh: Boolean) {
        if (list.isEmpty()) {
            return
        }
        dragType = if (isRefresh) {
            DRAG_DOWN
        } else {
            DRAG_UP
        }
        // For example, items with pageIds 30, 29 and 28 leave footId at 28.
        footId = list.last().pageId

    }
}
