/*
 * A home-screen web tab that loads the address from getConvertUrl and turns off swipe-back, which
 * the base turns on by default.
 */
package com.tormeto.alnenor.web.fragment

import app.link.WebUrls
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.web.web.HhyWebFragment

/** 兑换：首页的网页标签 */
@Route(path = "/web/GiftExchangeFragment")
class GiftExchangeFragment : HhyWebFragment() {

    override fun webUrl(): String = WebUrls.getConvertUrl()

    override fun supportSwipeBack() = false
}
