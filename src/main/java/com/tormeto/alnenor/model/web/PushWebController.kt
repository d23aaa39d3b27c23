/*
 * A page the web content asks to open: its path plus title bar and share button flags.
 */
package com.tormeto.alnenor.model.web

/**
 * 网页通过 JS 要求打开的新页面：页面路径及标题栏、分享按钮是否显示
 */
class PushWebController {
    var url: String = ""
    var isShowLocalTitleBar: Boolean = true
    var isShowShareButton: Boolean = false
}
