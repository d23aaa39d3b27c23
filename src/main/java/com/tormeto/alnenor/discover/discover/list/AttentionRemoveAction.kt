/*
 * Counterpart of AttentionAddAction: it clears isAttention on the content, then posts an attention
 * operate built from the updated content.
 */
package com.tormeto.alnenor.discover.discover.list

import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.DiscoverContent

import app.event.EventPoster

class AttentionRemoveAction(private val content: DiscoverContent) : () -> Unit {
    override fun invoke() {
        content.isAttention = false
        EventPoster.postOperate(BaseOperate.withAttentionOperate(content))
    }
}
