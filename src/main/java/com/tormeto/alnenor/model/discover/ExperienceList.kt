/*
 * Holds experience articles and sepWord strings; both lists default to null.
 */
package com.tormeto.alnenor.model.discover

class ExperienceList {
    var list: List<ExperienceListBean>? = null
    var sepWord: List<String>? = null
}
