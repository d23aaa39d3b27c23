/*
 * Holds the medical visit time; it is zero until set.
 */
package com.tormeto.alnenor.model.mine

/**
 * 就医记录：就医时间
 */
class MedicalRecordParams {
    var recordTime: Long = 0
}
