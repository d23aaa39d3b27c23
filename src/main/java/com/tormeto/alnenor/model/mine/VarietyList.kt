package com.tormeto.alnenor.model.mine

import java.io.Serializable

/**
 * 猫咪品种列表
 */
class VarietyList {
    var list: List<PetVariety>? = null

    /**
     * 一个品种；在选择器中显示品种名
     */
    class PetVariety(var id: Long = 0, var name: String = "") : Serializable {
        override fun toString(): String {
            return name
        }
    }
}
