// Plain stand-in for Umeng share (com.umeng.socialize, not served; on a device the WeChat client
// calls back into this activity): a plain Activity, as no client calls it here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
