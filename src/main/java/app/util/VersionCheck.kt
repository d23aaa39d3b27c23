/*
 * Compares the device's SDK level with a given one and runs an action only on one side of it.
 */
package app.util

import android.os.Build

/**
 * 当前 Android 版本是否为给定的sdk以上
 */
fun isSdkAtLeast(sdk: Int) = Build.VERSION.SDK_INT >= sdk

/**
 * 如果当前Android版本大于等于给定的sdk，运行逻辑，完全等于则默认为真
 */
fun runIfSdkAbove(sdk: Int, orEqual: Boolean = true, action: () -> Unit) {
    val currentSdk = Build.VERSION.SDK_INT
    // With sdk 29 on a device at 29, the default orEqual true runs the action.
    if (currentSdk > sdk || (orEqual && currentSdk == sdk)) action()
}

/**
 * 如果当前Android版本小于等于给定的sdk，运行逻辑，完全等于则默认为否
 */
fun runIfSdkBelow(sdk: Int, orEqual: Boolean = false, action: () -> Unit) {
    val currentSdk = Build.VERSION.SDK_INT
    // With sdk 29 on a device at 29, the default orEqual false skips it.
    if (currentSdk < sdk || (orEqual && currentSdk == sdk)) action()
}
