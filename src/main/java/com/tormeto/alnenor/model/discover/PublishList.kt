/*
 * Holds two post lists, regular and hot; both default to null.
 */
package com.tormeto.alnenor.model.discover

/**
 * 用户发布、收藏的动态（list）及热门动态（hotList）
 */
class PublishList {
    var list: List<DiscoverContent>? = null
    var hotList: List<DiscoverContent>? = null
}
