/*
 * Extension helpers that read the active connection from system services and reduce it to simple
 * answers. The Context functions query services through getConnectivityManager,
 * getTelephonyManager and getWifiManager. getNetworkType, isMobileConnected, isNetworkConnected
 * and isWifiConnected all start from getNetworkInfo. The Fragment overloads forward to the host
 * activity and return a fallback when there is none.
 */
package app.util

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission
import androidx.fragment.app.Fragment

@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
fun Context.getNetworkInfo(): NetworkInfo? {
    val connectivityManager = getConnectivityManager(this)
    return connectivityManager?.activeNetworkInfo
}

fun Context.getNetworkOperatorName(): String? {
    val telephonyManager = getTelephonyManager(this)
    return telephonyManager?.networkOperatorName
}

fun Context.getNetworkType(): NetworkType {
    // Starts at NETWORK_NO, so it is returned unchanged for null or unavailable info, and for any
    // available type that is neither Wi-Fi nor mobile.
    var netType = NetworkType.NETWORK_NO
    val networkInfo = getNetworkInfo()
    if (networkInfo != null && networkInfo.isAvailable) {
        when {
            networkInfo.type == ConnectivityManager.TYPE_WIFI -> {
                netType = NetworkType.NETWORK_WIFI
            }
            networkInfo.type == ConnectivityManager.TYPE_MOBILE -> {
                // Mobile subtypes map by generation, so NETWORK_TYPE_LTE gives NETWORK_4G and
                // NETWORK_TYPE_EDGE gives NETWORK_2G.
                when (networkInfo.subtype) {
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_EDGE -> {
                        netType = NetworkType.NETWORK_2G
                    }
                    TelephonyManager.NETWORK_TYPE_TD_SCDMA, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EVDO_B -> {
                        netType = NetworkType.NETWORK_3G
                    }
                    TelephonyManager.NETWORK_TYPE_IWLAN, TelephonyManager.NETWORK_TYPE_LTE -> {
                        netType = NetworkType.NETWORK_4G
                    }
                    else -> {
                        // Unlisted subtypes are classified by their reported name
                        val subtypeName = networkInfo.subtypeName
                        // A subtype name of "wcdma" matches regardless of case and gives
                        // NETWORK_3G, while any other unlisted name gives NETWORK_UNKNOWN.
                        if (subtypeName.equals("TD-SCDMA", ignoreCase = true) || subtypeName.equals("WCDMA", ignoreCase = true) || subtypeName.equals("CDMA2000", ignoreCase = true)) {
                            netType = NetworkType.NETWORK_3G
                        } else {
                            netType = NetworkType.NETWORK_UNKNOWN
                        }
                    }
                }
            }
        }
    }
    return netType
}

fun Context.isMobileConnected(): Boolean {
    // Looks only at the type, not isConnected; null info compares unequal and gives false.
    return getNetworkInfo()?.type == ConnectivityManager.TYPE_MOBILE
}

fun Context.isNetworkConnected(): Boolean {
    // Null info counts as disconnected.
    return getNetworkInfo()?.isConnected ?: false
}

fun Context.isWifiConnected(): Boolean {
    return getNetworkInfo()?.type == ConnectivityManager.TYPE_WIFI
}

fun Context.isWifiEnable(): Boolean {
    return getWifiManager(this)?.isWifiEnabled ?: false
}

fun Context.setWifiEnable(enabled: Boolean) {
    // Nothing happens when getWifiManager yields null.
    getWifiManager(this)?.isWifiEnabled = enabled
}

/**
 * These overloads need the fragment to be attached: with a null activity they answer null, false
 * or NETWORK_NO, and setWifiEnable does nothing.
 */
fun Fragment.getNetworkOperatorName(): String? {
    return activity?.getNetworkOperatorName()
}

fun Fragment.isMobileConnected(): Boolean {
    return activity?.isMobileConnected() ?: false
}

fun Fragment.isNetworkConnected(): Boolean {
    return activity?.isNetworkConnected() ?: false
}

fun Fragment.isWifiConnected(): Boolean {
    return activity?.isWifiConnected() ?: false
}

fun Fragment.isWifiEnable(): Boolean {
    return activity?.isWifiEnable() ?: false
}

fun Fragment.getNetworkInfo(): NetworkInfo? {
    return activity?.getNetworkInfo()
}

fun Fragment.setWifiEnable(enabled: Boolean) {
    activity?.setWifiEnable(enabled)
}

fun Fragment.getNetworkType(): NetworkType {
    return activity?.getNetworkType() ?: NetworkType.NETWORK_NO
}
