package app.util

import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.view.WindowManager

/**
 * 系统服务，取不到时为 null
 */
fun getConnectivityManager(context: Context) =
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

fun getTelephonyManager(context: Context) =
    context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

// The Wi-Fi service is taken from the application context, which does not leak an Activity.
fun getWifiManager(context: Context) =
    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager

fun getActivityManager(context: Context) =
    context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

fun getWindowManager(context: Context) =
    context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

fun getClipboardManager(context: Context) =
    context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
