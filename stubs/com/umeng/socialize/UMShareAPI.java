// Plain stand-in for Umeng share (com.umeng.socialize, not served; an outside sign-in service and
// the platforms' client apps on a device). Nothing is sent anywhere: doOauthVerify answers as the
// platform would, on the main thread, with the account id taken from the system property
// "alnenor.oauth.openid" (default "test-openid"). A platform's client app counts as installed
// unless the system property "alnenor.oauth.installed" is "false".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (DeviceConfig.context == null && context != null) {
            DeviceConfig.context = context.getApplicationContext();
        }
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return !"false".equals(System.getProperty("alnenor.oauth.installed", "true"));
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String openId = System.getProperty("alnenor.oauth.openid", "test-openid");
        mainHandler.post(() -> {
            Map<String, String> data = new HashMap<>();
            data.put("uid", openId);
            data.put("openid", openId);
            listener.onComplete(platform, 0, data);
        });
    }
}
