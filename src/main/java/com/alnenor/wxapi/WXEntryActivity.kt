package com.alnenor.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

/**
 * Wechat entry for share's callback
 */
class WXEntryActivity : WXCallbackActivity() {

}
