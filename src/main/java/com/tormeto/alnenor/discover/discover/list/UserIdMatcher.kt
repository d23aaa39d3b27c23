/*
 * Predicate that is true when a post's userId equals the given BaseOperate's userId.
 * HotListFragment uses it to find every loaded post by one user.
 */
package com.tormeto.alnenor.discover.discover.list

import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.DiscoverContent

/**
 * [BaseOperate] 的 [BaseOperate.userId] 和 某条动态的 [DiscoverContent.userId]是否相同
 */
internal class UserIdMatcher(private val baseOperate: BaseOperate) : (DiscoverContent) -> Boolean {
    override fun invoke(content: DiscoverContent) = baseOperate.userId == content.userId
}
