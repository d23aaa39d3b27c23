/*
 * Wraps findList, a list of DiscoverContent posts; it is null until assigned.
 */
package com.tormeto.alnenor.model.mine

import com.tormeto.alnenor.model.discover.DiscoverContent

/**
 * 关注的用户发布的动态
 */
class AttentionContentList {
    var findList: List<DiscoverContent>? = null
}
