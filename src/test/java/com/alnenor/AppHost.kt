package com.alnenor

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Checkable
import android.widget.EditText
import android.widget.NumberPicker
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Runs the app under Robolectric as the launcher and the system would: starts the launcher activity, follows the
 * activities the app starts, finishes them on back, and lets a user read, click and type on the top window.
 * Used by the console (the README's start) and by the tests.
 */
class AppHost {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val services = HashMap<Class<*>, ServiceController<out Service>>()
    val app: Application get() = RuntimeEnvironment.getApplication()

    val top: Activity? get() = stack.lastOrNull()?.get()

    /**
     * Starts the launcher activity, the user having allowed the permissions the app asks for. Like a new process, the
     * start ends the activities of earlier starts and reads the stored account again.
     */
    fun launch(): Activity? {
        running.forEach { c -> runCatching { if (!c.get().isDestroyed) c.pause().stop().destroy() } }
        running.clear()
        stack.clear()
        services.clear()
        val stored = AccountManager()
        for (name in listOf("account", "session")) {
            val field = AccountManager::class.java.getDeclaredField(name).apply { isAccessible = true }
            field.set(AccountManager.instance, field.get(stored))
        }
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*(info.requestedPermissions ?: emptyArray()))
        Robolectric.setupContentProvider(GalleryProvider::class.java, "media")
        // The device's decoder: each video of the gallery offers one frame (a plain picture) at its start.
        File(System.getProperty("alnenor.gallery.dir", "gallery")).listFiles { f -> f.extension == "mp4" }?.forEach {
            ShadowMediaMetadataRetriever.addFrame(it.absolutePath, 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        }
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

    private var toastsShown = 0

    /**
     * Runs the main looper until idle, runs the services the app started (each created once, then handed every start
     * intent, as the system does), starts activities the app asked for, drops finished ones, fits the window to the
     * soft keyboard, and prints the text of a toast that has shown.
     */
    fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            drawOnTraversals()
            if (ShadowToast.shownToastCount() > toastsShown) println("[toast] " + ShadowToast.getTextOfLatestToast())
            toastsShown = ShadowToast.shownToastCount()
            fitKeyboard()
            val service = shadowOf(app).nextStartedService
            if (service != null) {
                val cls = Class.forName(service.component!!.className).asSubclass(Service::class.java)
                services.getOrPut(cls) { Robolectric.buildService(cls, service).create() }.get().onStartCommand(service, 0, 1)
                return@repeat
            }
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
     * work (network, image loading) posts back to it; each step draws a frame.
     */
    fun waitIdle(millis: Long = 2000) {
        var passed = 0L
        while (passed < millis) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            settle()
            frame()
            passed += 50
        }
    }

    /** The shown windows' roots, in the order they were added to the window manager. */
    private fun roots(): List<View> = try {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>)
            .filter { it.isShown }
    } catch (e: Exception) {
        emptyList()
    }

    /** The top window's root: the last view added to the window manager (a dialog or popup window) or the top activity's. */
    fun root(): View? = roots().lastOrNull() ?: top?.window?.decorView

    /** Draws the shown windows as a device does each frame (a view may learn its state in onDraw). */
    private fun frame() = roots().forEach(::draw)

    private fun draw(root: View) {
        if (root.width > 0 && root.height > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    /** Windows whose traversals draw. */
    private val drawing = java.util.WeakHashMap<View, Unit>()

    /**
     * A window's traversal draws it after its layout, as on a device: what the app posts after an invalidate runs
     * after that frame (the traversal holds back the main looper's other messages until it has run).
     */
    private fun drawOnTraversals() = roots().forEach { root ->
        if (drawing.put(root, Unit) == null) root.viewTreeObserver.addOnPreDrawListener { draw(root); true }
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
            if (text == null) (v as? EditText)?.hint?.let { append(" hint \"").append(it).append('"') }
            if (state.isNotEmpty()) append(" [").append(state.joinToString(",")).append(']')
            append('\n')
        }
    }

    /**
     * A visible view by id name, else by its text, description or hint (exact first, then contained), within a view;
     * views across the window come before those laid out beside it (a pager's other pages). "name[n]" is the n-th.
     */
    fun find(target: String, within: View? = root()): View? {
        val nth = Regex("(.+)\\[(\\d+)]").matchEntire(target)
        val name = nth?.groupValues?.get(1) ?: target
        val index = (nth?.groupValues?.get(2)?.toInt() ?: 1) - 1
        val views = visibleViews(within).map { it.second }.sortedBy { v ->
            IntArray(2).also { v.getLocationInWindow(it) }[0].let { if (it >= 0 && it < v.rootView.width) 0 else 1 }
        }
        fun TextView.shows(exact: Boolean) = listOf(text, hint).any { exact && it?.toString() == name || !exact && it?.contains(name) == true }
        return views.filter { idName(it) == name }.getOrNull(index)
            ?: views.filter { (it as? TextView)?.shows(true) == true || it.contentDescription?.toString() == name }.getOrNull(index)
            ?: views.filter { (it as? TextView)?.shows(false) == true }.getOrNull(index)
    }

    /**
     * Starts the app as on a later start: the agreement accepted and the guide seen for this version; the offer of a
     * newer version (the server's seed has one) is closed unless kept.
     */
    fun launchAgain(keepUpdateOffer: Boolean = false): Activity? {
        HistoryStore.instance.setAgreementAccepted(true)
        HistoryStore.instance.setGuideShown(true)
        HistoryStore.instance.setSavedVersion(app.packageManager.getPackageInfo(app.packageName, 0).versionName)
        return launch().also {
            waitIdle()
            if (!keepUpdateOffer && find("mTvUpdate") != null) click("mIvClose")
        }
    }

    fun click(target: String, within: View? = root()): Boolean {
        var v: View? = find(target, within) ?: return false
        while (v != null && !v.isClickable) v = v.parent as? View
        val clicked = v?.performClick() ?: false
        settle()
        return clicked
    }

    fun longClick(target: String, within: View? = root()): Boolean {
        var v: View? = find(target, within) ?: return false
        while (v != null && !v.isLongClickable) v = v.parent as? View
        val clicked = v?.performLongClick() ?: false
        settle()
        return clicked
    }

    /** Types into a field; as on a device, the field takes the focus, the soft keyboard opens and the cursor ends after the text. */
    fun type(target: String, text: String, within: View? = root()): Boolean {
        val v = find(target, within) as? EditText ?: return false
        v.requestFocus()
        v.setText(text)
        v.setSelection(v.length())
        imm.showSoftInput(v, 0)
        settle()
        return true
    }

    /** Presses the soft keyboard's action key (search, send, done ...) for a field. */
    fun enter(target: String, within: View? = root()): Boolean {
        val v = find(target, within) as? EditText ?: return false
        v.onEditorAction(v.imeOptions and EditorInfo.IME_MASK_ACTION)
        settle()
        return true
    }

    /**
     * Swipes a finger over a view: "down" moves to later content (the finger goes up; at a list's end it loads more),
     * "up" to earlier content (at the top it pulls to refresh); sideways, "down" is "right" (the finger goes left: a
     * ruler's higher values), "up" is "left".
     */
    fun scroll(target: String, down: Boolean, sideways: Boolean = false): Boolean {
        val v = find(target) ?: return false
        // On the view, or where a hidden view's nearest shown parent is (a list below a header that scrolls away).
        val shown = generateSequence(v) { it.parent as? View }.firstNotNullOfOrNull { p -> Rect().takeIf { p.getGlobalVisibleRect(it) } }
            ?: return false
        val along = if (sideways) shown.left to shown.width() else shown.top to shown.height()
        val from = along.first + along.second * (if (down) 0.8f else 0.2f)
        val to = from + (if (sideways) v.rootView.width else v.rootView.height) * (if (down) -0.6f else 0.6f)
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = (from + (to - from) * step / 10).let { at ->
            MotionEvent.obtain(t, t + step * 16, action, if (sideways) at else shown.exactCenterX(), if (sideways) shown.exactCenterY() else at, 0)
        }.also { v.rootView.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 10)
        settle()
        return true
    }

    /** Turns the wheels of the open picker, left to right, to the given values (a value shown or a number; "-" skips a wheel). */
    fun pick(values: List<String>): Boolean {
        val wheels = visibleViews().map { it.second }.filterIsInstance<NumberPicker>()
        if (wheels.size < values.size) return false
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }
        values.forEachIndexed { i, value ->
            if (value == "-") return@forEachIndexed
            val wheel = wheels[i]
            val at = wheel.displayedValues?.indexOf(value)?.takeIf { it >= 0 }?.plus(wheel.minValue) ?: value.toIntOrNull()
            if (at == null || at !in wheel.minValue..wheel.maxValue) return false
            turn.invoke(wheel, at, true)
        }
        settle()
        return true
    }

    /** Presses back: an open soft keyboard closes first, as on a device. */
    fun back() {
        val root = root() ?: return
        if (shadowOf(imm).isSoftInputVisible) {
            imm.hideSoftInputFromWindow(root.windowToken, 0)
            settle()
            return
        }
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        settle()
    }

    private val imm: InputMethodManager get() = app.getSystemService(InputMethodManager::class.java)

    /**
     * While the soft keyboard shows, a window that resizes for it (adjustResize) is shorter by the keyboard's height,
     * a phone keyboard's 260dp (at most half the window).
     */
    private fun fitKeyboard() {
        val activity = top ?: return
        val content = activity.findViewById<View>(android.R.id.content) ?: return
        val resize = activity.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST ==
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val height = minOf(content.rootView.height / 2, (260 * content.resources.displayMetrics.density).toInt())
        val keyboard = if (resize && shadowOf(imm).isSoftInputVisible) height else 0
        if (content.paddingBottom == keyboard) return
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, keyboard)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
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
