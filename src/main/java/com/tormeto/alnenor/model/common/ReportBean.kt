/*
 * A report reason: the number sent to the server together with its display title.
 */
package com.tormeto.alnenor.model.common

/**
 * 举报原因：reportType 为提交给后台的编号
 */
class ReportBean {
    var reportType: Int = 0
    var title: String = ""
}
