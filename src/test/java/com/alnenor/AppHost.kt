package com.alnenor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import alnenor.gallery.GalleryProvider
import app.account.AccountManager
import app.config.HistoryStore
import cn.jpush.android.api.JPushInterface
import com.tormeto.alnenor.account.login.loginnew.LoginPhoneCodeFragment
import com.tormeto.alnenor.account.login.loginnew.LoginPwdFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Runs the app under Robolectric as the launcher and the system would: starts the launcher activity, follows the
 * activities the app starts, finishes them on back, and lets a user read, click and type on the top window.
 * Used by the console (the README's start) and by the tests.
 */
class AppHost {
    private val stack = ArrayList<ActivityController<out Activity>>()
    val app: Application get() = RuntimeEnvironment.getApplication()

    val top: Activity? get() = stack.lastOrNull()?.get()

    /**
     * Starts the launcher activity, the user having allowed the permissions the app asks for. Like a new process, the
     * start ends the activities of earlier starts and reads the stored account again.
     */
    fun launch(): Activity? {
        running.forEach { c -> runCatching { if (!c.get().isDestroyed) c.pause().stop().destroy() } }
        running.clear()
        val stored = AccountManager()
        for (name in listOf("account", "session")) {
            val field = AccountManager::class.java.getDeclaredField(name).apply { isAccessible = true }
            field.set(AccountManager.instance, field.get(stored))
        }
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*(info.requestedPermissions ?: emptyArray()))
        Robolectric.setupContentProvider(GalleryProvider::class.java, "media")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return null
        return start(intent)
    }

    /** Intents the app hands to other apps (the system's installer, a browser ...): none is opened here. */
    val toOtherApps = ArrayList<Intent>()

    fun start(intent: Intent): Activity? {
        val name = intent.component?.className ?: return null.also { toOtherApps.add(intent); println("[console] to another app: $intent") }
        val cls = try {
            Class.forName(name).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("[console] $name is not built yet (see left-out.txt)")
            return null
        }
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.add(controller)
        running.add(controller)
        settle()
        return controller.get()
    }

    /** Runs the main looper until idle, then starts activities the app asked for and drops finished ones. */
    fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                start(next); return
            }
            val finished = stack.filter { it.get().isFinishing }
            if (finished.isEmpty()) return
            finished.forEach { c -> stack.remove(c); c.pause().stop().destroy() }
            stack.lastOrNull()?.let { if (!it.get().isFinishing) it.restart().resume() }
        }
    }

    /**
     * Lets two seconds pass: the main looper's clock moves on in steps (timers and delayed posts run) while background
     * work (network, image loading) posts back to it.
     */
    fun waitIdle(millis: Long = 2000) {
        var passed = 0L
        while (passed < millis) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            settle()
            passed += 50
        }
    }

    /** The top window's root: the last view added to the window manager (a dialog or popup window) or the top activity's. */
    fun root(): View? {
        val roots = try {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            @Suppress("UNCHECKED_CAST")
            (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>)
                .filter { it.isShown }
        } catch (e: Exception) {
            emptyList()
        }
        return roots.lastOrNull() ?: top?.window?.decorView
    }

    /** The fragments on screen now, nested ones included. */
    fun shown(): List<Fragment> {
        val out = ArrayList<Fragment>()
        fun walk(fm: FragmentManager) {
            fm.fragments.filter { it.isVisible }.forEach { out.add(it); walk(it.childFragmentManager) }
        }
        (top as? FragmentActivity)?.let { walk(it.supportFragmentManager) }
        return out
    }

    /** The view of the newest fragment on screen of the given class. */
    fun page(cls: Class<*>): View = shown().last { cls.isInstance(it) }.requireView()

    /** On the login landing page: opens the login screen, goes to its password page, and logs in. */
    fun logInWithPassword(phone: String, password: String) {
        click("mLoginBtn")
        waitIdle(500)
        click("mTvLoginByPwd", page(LoginPhoneCodeFragment::class.java))
        waitIdle(500)
        val page = page(LoginPwdFragment::class.java)
        type("mEtPhoneNumber", phone, page)
        type("mEtPwd", password, page)
        click("mTvLogin", page)
        waitIdle(1000)
    }

    /** On the login landing page: logs in with a phone number and the SMS code the server logged (a new number makes an account). */
    fun logInWithCode(phone: String) {
        click("mLoginBtn")
        waitIdle(500)
        val page = page(LoginPhoneCodeFragment::class.java)
        type("mEtPhoneNumber", phone, page)
        click("mTvObtainPhoneCode", page)
        waitIdle(1000)
        type("mEtPhoneCode", TestServer.server.log().last { it.contains("SMS code for $phone") }.substringAfterLast(": "), page)
        click("mTvLogin", page)
        waitIdle(1000)
    }

    fun idName(v: View): String? =
        if (v.id == View.NO_ID) null else try {
            v.resources.getResourceEntryName(v.id)
        } catch (e: Exception) {
            null
        }

    fun visibleViews(root: View? = root()): List<Pair<Int, View>> {
        val out = ArrayList<Pair<Int, View>>()
        fun walk(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            out.add(depth to v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        root?.let { walk(it, 0) }
        return out
    }

    fun tree(): String = buildString {
        for ((depth, v) in visibleViews()) {
            val name = idName(v)
            val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
            val state = listOfNotNull(
                if (v is Checkable && v.isChecked) "checked" else null,
                if (v.isSelected) "selected" else null,
                if (!v.isEnabled) "disabled" else null
            )
            if (name == null && text == null && state.isEmpty() && v is ViewGroup) continue
            append("  ".repeat(depth)).append(name?.let { "#$it " } ?: "").append(v.javaClass.simpleName)
            text?.let { append(" \"").append(it.replace("\n", "\\n")).append('"') }
            if (state.isNotEmpty()) append(" [").append(state.joinToString(",")).append(']')
            append('\n')
        }
    }

    /**
     * A visible view by id name, else by its text or description (exact first, then contained), within a view; views
     * on screen come before those laid out off it (a pager's other pages).
     */
    fun find(target: String, within: View? = root()): View? {
        val views = visibleViews(within).map { it.second }.sortedBy { if (it.getGlobalVisibleRect(Rect())) 0 else 1 }
        return views.firstOrNull { idName(it) == target }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString() == target || it.contentDescription?.toString() == target }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString()?.contains(target) == true }
    }

    /** Starts the app as on a later start: the agreement accepted and the guide seen for this version. */
    fun launchAgain(): Activity? {
        HistoryStore.instance.setAgreementAccepted(true)
        HistoryStore.instance.setGuideShown(true)
        HistoryStore.instance.setSavedVersion(app.packageManager.getPackageInfo(app.packageName, 0).versionName)
        return launch().also { waitIdle() }
    }

    fun click(target: String, within: View? = root()): Boolean {
        var v: View? = find(target, within) ?: return false
        while (v != null && !v.isClickable) v = v.parent as? View
        val clicked = v?.performClick() ?: false
        settle()
        return clicked
    }

    fun type(target: String, text: String, within: View? = root()): Boolean {
        val v = find(target, within) as? EditText ?: return false
        v.requestFocus()
        v.setText(text)
        settle()
        return true
    }

    fun back() {
        val root = root() ?: return
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        settle()
    }

    /** Hands the app a push message as JPush would, through the app's receiver: it arrives, then the user taps it. */
    fun push(type: String, id: String) {
        for (action in listOf(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            app.sendBroadcast(Intent(action).setPackage(app.packageName)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"message_type\":$type,\"message_id\":$id}"))
            settle()
        }
    }

    fun shot(file: File) {
        val root = root() ?: return
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private val running = ArrayList<ActivityController<out Activity>>()
    }
}
