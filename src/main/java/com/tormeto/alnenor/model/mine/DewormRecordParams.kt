package com.tormeto.alnenor.model.mine

/**
 * 驱虫记录：驱虫时间、类型（1 体内，2 体外）和所用药品。
 * The type starts as 1, the segment the page shows first, so a record saved without touching
 * the segment is internal.
 */
class DewormRecordParams {
    var dewormTime: Long = 0
    var dewormType: Int = 1
    var dewormDrug: String = ""
}
