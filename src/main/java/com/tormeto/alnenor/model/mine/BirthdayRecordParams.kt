/*
 * Holds the birthday record time; it is zero until set.
 */
package com.tormeto.alnenor.model.mine

/**
 * 生日记录：日期
 */
class BirthdayRecordParams {
    var recordTime: Long = 0
}
