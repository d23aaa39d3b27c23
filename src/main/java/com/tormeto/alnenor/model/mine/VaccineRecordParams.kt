/*
 * Holds a vaccination time and category; they start as zero and empty.
 */
package com.tormeto.alnenor.model.mine

/**
 * 疫苗记录：接种时间和疫苗种类
 */
class VaccineRecordParams {
    var vaccineTime: Long = 0
    var vaccineCategory: String = ""
}
