/*
 * Pairs a list of posts with sepWord strings; both default to null.
 */
package com.tormeto.alnenor.model.discover

/**
 * 动态列表（搜索、话题下的动态）；搜索时 sepWord 为分词后的关键字，用于高亮
 */
class FindList {
    var findList: List<DiscoverContent>? = null
    var sepWord: List<String>? = null
}
