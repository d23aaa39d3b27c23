/*
 * Extension helpers that read version and install state from the package manager, check whether a
 * process is in the foreground, read screen metrics and open the system APK installer. The Context
 * helpers return a fallback (empty string, -1 or false) for a blank package name or a failed
 * lookup, and each Fragment variant forwards to its host activity.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.lxj.xpopup.util.XPopupUtils
import java.io.File

/**
 * 获取版本名
 */
fun Context.getVersionName(pkgName: String = packageName): String {
  if (pkgName.isBlank()) return ""
  return try {
    // Asking for the info of a package that is not installed throws NameNotFoundException, which
    // the catch turns into the empty fallback.
    packageManager.getPackageInfo(pkgName, 0).versionName ?: ""
  } catch (e: PackageManager.NameNotFoundException) {
    e.printStackTrace()
    ""
  }
}

fun Fragment.getVersionName(pkgName: String = activity!!.packageName) =
  activity?.getVersionName(pkgName) ?: ""

/**
 * 获取版本号
 */
fun Context.getVersionCode(pkgName: String = packageName): Int {
  if (pkgName.isBlank()) return -1
  return try {
    packageManager.getPackageInfo(pkgName, 0).versionCode
  } catch (e: PackageManager.NameNotFoundException) {
    e.printStackTrace()
    -1
  }
}

fun Fragment.getVersionCode(pkgName: String = activity!!.packageName) =
  activity?.getVersionCode(pkgName) ?: -1

/**
 * App 是否在前台
 */
fun Context.isAppForeground(pkgName: String = packageName): Boolean {
  if (pkgName.isBlank()) return false
  // Only the first process with foreground importance is compared with the package name, so the
  // result is false when the manager, the process list or such a process is null or missing.
  return getActivityManager(this)
    ?.runningAppProcesses?.firstOrNull {
      it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }?.run {
      processName == pkgName
    } ?: false
}

fun Fragment.isAppForeground(pkgName: String = activity!!.packageName) =
  activity?.isAppForeground(pkgName) ?: false

/**
 * 给定包名的App是否已经安装
 */
fun Context.isInstallApp(pkgName: String) =
  if (pkgName.isBlank()) false else packageManager.getLaunchIntentForPackage(pkgName) != null

fun Fragment.isInstallApp(pkgName: String) =
  activity?.isInstallApp(pkgName) ?: false

/**
 * 当前屏幕宽度
 */
fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

/**
 * 当前屏幕高度
 */
fun getScreenHeight(context: Context) = context.resources.displayMetrics.heightPixels

/**
 * 获取是否是平板
 */
fun Context.isTablet() =
  (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

fun Fragment.isTablet() = activity?.isTablet() ?: false

/**
 * 安装apk
 * @param file 需要安装的apk文件
 */
fun Context.installApk(file: File) {
  val intent = Intent().apply {
    // NEW_TASK is needed because the receiver may be a non-activity context.
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    action = Intent.ACTION_VIEW
  }
  val uriForFile: Uri
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    // From API 24 a plain file URI cannot be passed to another app, so a FileProvider content URI
    // is used; its authority must match a provider declared as packageName plus ".provider".
    uriForFile = FileProvider.getUriForFile(this, packageName + ".provider", file)
    // The installer needs this grant to read the content URI.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
  } else uriForFile = Uri.fromFile(file)
  intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
  startActivity(intent)
}

/**
 * 获取包含导航栏屏幕高度
 */
fun Context.getRealScreenHeight(): Int {
  val size = Point()
  // If the window manager or display is null, the point stays at zero and 0 is returned.
  getWindowManager(this)?.defaultDisplay?.getRealSize(size)
  return size.y
}

/**
 * 获取导航栏高度
 */
fun Context.getNavBarHeight(): Int {
  // A hidden navigation bar counts as height 0.
  return if (XPopupUtils.isNavBarVisible(this)) XPopupUtils.getNavBarHeight()
  else 0
}
