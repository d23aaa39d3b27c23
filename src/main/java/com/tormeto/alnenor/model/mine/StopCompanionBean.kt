package com.tormeto.alnenor.model.mine

/**
 * 结束陪伴的一种原因：type 为提交的 leaveType，stopTime 为选择的日期
 */
class StopCompanionBean(val title: String, val type: Int) {
    var stopTime: Long = 0
}
