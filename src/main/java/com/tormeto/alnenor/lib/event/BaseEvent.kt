/*
 * withData replaces data on the same event and returns it, so calls can be chained.
 */
package com.tormeto.alnenor.lib.event

/** 应用内事件：code 见 EventCodes，data 为附带数据 */
open class BaseEvent(val code: Int, var data: Any? = null) {

    fun withData(data: Any?): BaseEvent {
        this.data = data
        return this
    }
}
