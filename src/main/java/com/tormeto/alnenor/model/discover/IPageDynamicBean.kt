package com.tormeto.alnenor.model.discover

/**
 * Gives paged items an id; implementations that don't override pageId report -1.
 */
interface IPageDynamicBean {
    val pageId: Long
        get() {
            return -1
        }
}
