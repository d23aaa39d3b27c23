/*
 * Small Kotlin helpers: null-or-empty checks whose contracts let the compiler treat the value as
 * non-null after a true result, runners that call a block only for non-empty collections or text,
 * an Int flag test, a phone mask, a ratio string and a scan of the app's own tasks for an
 * Activity. The functions keep no shared state. Only isActivityRunning reaches outside, through
 * AppEnv's application.
 */
package app.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import app.core.AppEnv
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * 不为 null 且不为空
 */
@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotNullOrEmpty(): Boolean {
    // After a true result the caller may use the receiver as non-null without !!.
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return this != null && this.isNotEmpty()
}

/**
 * 不为 null 且不为空
 */
@OptIn(ExperimentalContracts::class)
@JvmName("isTextNotNullOrEmpty")
fun isNotNullOrEmpty(text: CharSequence?): Boolean {
    contract { returns(true) implies (text != null) }
    return text != null && text.isNotEmpty()
}

/**
 * 集合不为 null 且不为空时执行 block
 */
inline fun <C : Collection<*>> C?.invokeIfNotEmpty(block: (C) -> Unit) {
    if (this != null && this.isNotEmpty()) block(this)
}

/**
 * 集合不为 null 且不为空时执行 block
 */
@JvmName("invokeIfCollectionNotEmpty")
inline fun <C : Collection<*>> invokeIfNotEmpty(collection: C?, block: (C) -> Unit) = collection.invokeIfNotEmpty(block)

/**
 * 文本不为 null 且不为空时返回 notEmpty(this)，否则返回 orElse()
 */
inline fun <C : CharSequence, R> C?.ifNotEmptyOrElse(notEmpty: (C) -> R, orElse: () -> R): R =
    if (this != null && this.isNotEmpty()) notEmpty(this) else orElse()

/**
 * 值为 1 时为 true
 */
fun Int.isTrue() = this == 1

/**
 * 条件为 true 时取 ifTrue()，否则取 ifFalse()
 */
inline fun <T> Boolean.choose(ifTrue: () -> T, ifFalse: () -> T): T = if (this) ifTrue() else ifFalse()

/**
 * 手机号中间四位替换为 *，如 138****1234；不足 7 位时原样返回
 */
fun String?.maskPhone(): String {
    // Example: "13812345678" gives "138****5678". At exactly 7 characters, "1234567" gives
    // "123****4567", so stars are inserted but no digit is hidden.
    if (this == null || length < 7) return this.orEmpty()
    return substring(0, 3) + "****" + substring(length - 4)
}

/**
 * 序号/总数，如 1/3
 */
fun formatRatio(index: Int, total: Int) = "$index/$total"

/**
 * 本应用的任务栈中是否有该 Activity
 */
fun isActivityRunning(clazz: Class<out Activity>): Boolean {
    // A missing service, or one that is not an ActivityManager, gives false instead of throwing.
    val activityManager = AppEnv.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        ?: return false
    return activityManager.appTasks.any { task ->
        val info = task.taskInfo
        // Only the bottom and top activity of each task are compared by class name, so an Activity
        // in the middle of a task is not found.
        info.baseActivity?.className == clazz.name || info.topActivity?.className == clazz.name
    }
}
