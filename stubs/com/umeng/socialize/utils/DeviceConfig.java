// Plain stand-in for Umeng share (com.umeng.socialize, not served; an outside share service):
// the application context the share SDK keeps, set by UMShareAPI.get.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
