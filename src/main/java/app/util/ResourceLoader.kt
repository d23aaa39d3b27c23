/*
 * Extension functions that read resources, package version data, system bar heights, assets and
 * typefaces through a Context. The Fragment and View variants forward to the Context functions.
 * The Fragment variants go through the host activity, so they return null when it is absent;
 * loadColor returns transparent instead. Package lookups and asset opens that fail print their
 * stack trace and return an empty string, 0 or null rather than throwing.
 */
package app.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.File
import java.io.IOException
import java.io.InputStream

fun Context.loadColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.loadDimen(@DimenRes id: Int): Float = resources.getDimension(id)

fun Context.loadDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Context.loadRaw(@RawRes id: Int): InputStream? = resources.openRawResource(id)

fun Context.loadStringArr(@ArrayRes id: Int): Array<String> = resources.getStringArray(id)

fun Context.loadRaw(@RawRes id: Int, value: TypedValue): InputStream? = resources.openRawResource(id, value)

fun Context.getPackageName(): String = packageName

/**
 * Switches to applicationContext and queries its own package with flags 0. It returns versionName,
 * or an empty string when the info or the name is null or the package is not found.
 */
fun Context.getAppVersion(): String = with(applicationContext) {
    val pm: PackageManager = packageManager
    try {
        val info: PackageInfo? = pm.getPackageInfo(packageName, 0)
        if (info != null) info.versionName ?: "" else ""
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
}

fun Context.getAppVersionCode() = with(applicationContext) {
    val pm: PackageManager = packageManager
    try {
        val info: PackageInfo? = pm.getPackageInfo(packageName, 0)
        // A null PackageInfo gives 0, the same value returned when the package is not found.
        info?.versionCode ?: 0
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        0
    }
}

fun Context.getStatusBarHeight() = with(resources) {
    // Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0 when
    // no such resource exists, so the height falls back to 0 pixels.
    val resourceId = getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

fun Context.getToolbarHeight(): Int {
    // Requests a single theme attribute, so the result is read at index 0. It defaults to 0 pixels
    // when the theme does not define actionBarSize.
    val tv = intArrayOf(android.R.attr.actionBarSize)
    val savedAttributes = obtainStyledAttributes(tv)
    val toolbarHeight = savedAttributes.getDimensionPixelOffset(0, 0)
    // Recycles only after the value has been read, because a TypedArray must not be used after
    // recycle.
    savedAttributes.recycle()
    return toolbarHeight
}

/**
 * A missing or unreadable asset gives null instead of an IOException. A returned stream is the
 * caller's to close.
 */
fun Context.loadAsset(fileName: String, mode: Int = AssetManager.ACCESS_STREAMING): InputStream? = try {
    assets.open(fileName, mode)
} catch (e: IOException) {
    e.printStackTrace()
    null
}

fun Context.loadTypefaceFromAsset(fileName: String): Typeface = Typeface.createFromAsset(assets, fileName)

fun loadTypefaceFromFile(filePath: String): Typeface = Typeface.createFromFile(filePath)

fun loadTypefaceFromFile(file: File): Typeface = Typeface.createFromFile(file)

fun Fragment.loadColor(@ColorRes id: Int) = activity?.loadColor(id) ?: Color.TRANSPARENT

fun Fragment.loadDrawable(@DrawableRes id: Int) = activity?.loadDrawable(id)

fun Fragment.loadRaw(@RawRes id: Int) = activity?.loadRaw(id)

fun Fragment.loadRaw(@RawRes id: Int, value: TypedValue) = activity?.loadRaw(id, value)

fun Fragment.loadAsset(fileName: String, mode: Int = AssetManager.ACCESS_STREAMING) = activity?.loadAsset(fileName, mode)

fun Fragment.loadTypefaceFromAsset(fileName: String) = activity?.loadTypefaceFromAsset(fileName)

fun View.loadColor(@ColorRes id: Int): Int = context.loadColor(id)

fun View.loadDrawable(@ColorRes id: Int): Drawable? = context.loadDrawable(id)

fun View.loadRaw(@RawRes id: Int) = context.loadRaw(id)

fun View.loadRaw(@RawRes id: Int, value: TypedValue) = context.loadRaw(id, value)

fun View.loadAsset(fileName: String, mode: Int = AssetManager.ACCESS_STREAMING) = context.loadAsset(fileName, mode)

fun View.loadTypefaceFromAsset(fileName: String): Typeface = context.loadTypefaceFromAsset(fileName)

/**
 * Converts the value from the given TypedValue unit to pixels using the display density, for
 * example 16 dp at density 2.0 gives 32f.
 */
fun Context.getRawSize(unit: Int, value: Float) = TypedValue.applyDimension(unit, value, resources.displayMetrics)
