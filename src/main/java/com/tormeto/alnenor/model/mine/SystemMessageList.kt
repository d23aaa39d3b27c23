/*
 * Holds a list of system notices; null until assigned.
 */
package com.tormeto.alnenor.model.mine

class SystemMessageList {
    var list: List<SystemMessage>? = null
}
