/*
 * A home-screen web tab that loads the address from getMjHomeUrl and turns off swipe-back, which
 * the base turns on by default.
 */
package com.tormeto.alnenor.web.fragment

import app.link.WebUrls
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.web.web.HhyWebFragment

/** 猫经：首页的网页标签 */
@Route(path = "/web/CatChannelFragment")
class CatChannelFragment : HhyWebFragment() {

    override fun webUrl(): String = WebUrls.getMjHomeUrl()

    override fun supportSwipeBack() = false
}
