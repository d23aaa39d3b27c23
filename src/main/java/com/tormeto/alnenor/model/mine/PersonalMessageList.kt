/*
 * Wraps a list of PersonalMessage entries; null until assigned.
 */
package com.tormeto.alnenor.model.mine

class PersonalMessageList {
    var list: List<PersonalMessage>? = null
}
