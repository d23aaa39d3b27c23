/*
 * Holds a weighing time and weight; both default to zero.
 */
package com.tormeto.alnenor.model.mine

/**
 * 体重记录：称重时间和体重（kg）
 */
class WeightRecordParams {
    var weightTime: Long = 0
    var weight: Float = 0f
}
