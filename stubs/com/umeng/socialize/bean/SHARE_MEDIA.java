// Plain stand-in for Umeng share (com.umeng.socialize, not served; an outside share and sign-in
// service): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
