/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base; not served, 3.x has another API):
 * entity.SectionMultiEntity, a list item of BaseSectionMultiItemQuickAdapter that is either a section header (isHeader,
 * header text) or a content row (t) whose view type comes from getItemType().
 */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionMultiEntity<T> implements Serializable, MultiItemEntity {

    public boolean isHeader;
    public T t;
    public String header;

    /** A section header row. */
    public SectionMultiEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    /** A content row. */
    public SectionMultiEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
