/*
 * Holds hot search keywords as plain strings; null until assigned.
 */
package com.tormeto.alnenor.model.discover

class HotSearchBean {
    var hotSearchList: List<String>? = null
}
