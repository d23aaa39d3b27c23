/*
 * Holds breed entries, null until assigned. Each PetVariety serves as an IndexableEntity and is
 * indexed and displayed by its name.
 */
package com.tormeto.alnenor.model.mine

import me.yokeyword.indexablerv.IndexableEntity
import java.io.Serializable

/**
 * 猫咪品种列表
 */
class VarietyList {
    var list: List<PetVariety>? = null

    /**
     * 一个品种；在选择器中显示品种名
     */
    class PetVariety(var id: Long = 0, var name: String = "") : Serializable, IndexableEntity {
        override fun toString(): String {
            return name
        }

        /**
         * 全部品种列表按品种名建索引
         */
        override fun getFieldIndexBy(): String = name

        /**
         * Overwrites name with whatever index value is passed in.
         */
        override fun setFieldIndexBy(indexField: String) {
            name = indexField
        }

        /**
         * Ignores the pinyin value, since the entity keeps no pinyin field.
         */
        override fun setFieldPinyinIndexBy(pinyin: String) = Unit
    }
}
