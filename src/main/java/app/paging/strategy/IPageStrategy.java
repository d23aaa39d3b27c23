package app.paging.strategy;

import java.util.List;

/**
 * 分页策略：每一页数据到达后更新下一次请求的分页参数
 */
public interface IPageStrategy<ITEM> {

    void pageStrategy(List<ITEM> list, boolean isRefresh);

    /**
     * Twenty items per page unless an implementation overrides this.
     */
    default int getPageSize() {
        return 20;
    }
}
