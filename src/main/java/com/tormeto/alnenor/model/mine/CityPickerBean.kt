/*
 * Holds data for a three-level cascading picker, with each level's lists nested one level deeper
 * than the level before it, and a PrimaryCityList entry type that the indexablerv library sorts
 * and groups by name.
 */
package com.tormeto.alnenor.model.mine

import me.yokeyword.indexablerv.IndexableEntity

class CityPickerBean {
    var options1: List<String?>? = null

    var options2: List<List<String>?>? = null

    var options3: List<List<List<String?>>?>? = null

    class PrimaryCityList : IndexableEntity {
        var name = ""

        var pinyin = ""

        constructor(name: String) {
            this.name = name
        }

        constructor()

        override fun getFieldIndexBy(): String {
            return name
        }

        override fun setFieldIndexBy(indexField: String) {
            name = indexField
        }

        /**
         * The library passes in the pinyin it computes from name, and it is stored here on the
         * entry.
         */
        override fun setFieldPinyinIndexBy(pinyin: String) {
            this.pinyin = pinyin
        }
    }
}
