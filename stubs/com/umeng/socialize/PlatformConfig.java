// Plain stand-in for Umeng share (com.umeng.socialize, not served; an outside share and sign-in
// service): the platform keys the app hands in are not needed, as nothing is sent anywhere.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
