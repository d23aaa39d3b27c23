/*
 * Four text fields, each an empty string until it is set.
 */
package com.tormeto.alnenor.model.common

/**
 * 网页通过 JS 传来的分享内容
 */
class ShareBean {
    var url: String = ""
    var title: String = ""
    var description: String = ""
    var img: String = ""
}
