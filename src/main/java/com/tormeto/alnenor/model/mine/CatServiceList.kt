/*
 * Wraps two lists of CatServiceItem whose getters return a fresh empty ArrayList when the stored
 * value is null or empty.
 */
package com.tormeto.alnenor.model.mine

class CatServiceList {

    // 字段可能被反序列化为 null，此时返回空列表
    var findList: List<CatServiceItem> = ArrayList()
        get() {
            return if (field.isNullOrEmpty()) ArrayList() else field
        }
    var aFindList: List<CatServiceItem> = ArrayList()
        get() {
            return if (field.isNullOrEmpty()) ArrayList() else field
        }

}
