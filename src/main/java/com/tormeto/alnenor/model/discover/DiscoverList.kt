/*
 * Wraps the feed response; the getter turns a null or empty findList into a new empty list.
 */
package com.tormeto.alnenor.model.discover

import com.tormeto.alnenor.model.ApiResult

class DiscoverList : ApiResult() {
    var findList: List<DiscoverContent>? = null
        get() {
            return if (field == null || field!!.isEmpty()) ArrayList() else field
        }
}
