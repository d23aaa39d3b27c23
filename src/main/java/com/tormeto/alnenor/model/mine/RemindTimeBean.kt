/*
 * toString returns the title, so anything that displays these objects via toString shows the title
 * text.
 */
package com.tormeto.alnenor.model.mine

/**
 * 提醒时间选项：title 为显示的文字，value 为对应的值（提前的毫秒数或重复的天数）
 */
class RemindTimeBean(val title: String, val value: Long) {
    override fun toString(): String {
        return title
    }
}
