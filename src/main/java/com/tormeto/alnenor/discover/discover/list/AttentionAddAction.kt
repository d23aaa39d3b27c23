/*
 * Callback that marks a post's author as followed by setting isAttention to true, then posts an
 * attention operate built from that same content.
 */
package com.tormeto.alnenor.discover.discover.list

import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.DiscoverContent

import app.event.EventPoster

/**
 * 关注 在动态列表
 */
internal class  AttentionAddAction(private val content: DiscoverContent) : () -> Unit {
    override fun invoke() {
        content.isAttention = true
        EventPoster.postOperate(BaseOperate.withAttentionOperate(content))
    }
}
