package com.prisavex.online

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import server.StandInServer
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * What a device does for the app under Robolectric: starts the activities it asks for (as the
 * system would, with results handed back), lets time pass, finds texts on screen (views and
 * Compose) and taps them with touch events. It only plays the host: all behaviour is the app's.
 */
class Device {
    private val app: Application = ApplicationProvider.getApplicationContext()

    init {
        // Frames come only with the device time that settle lets pass, as a display's vsync does:
        // an endless animation or a popup then can't keep the main looper busy.
        ShadowChoreographer.setPaused(true)
        // A device's media player takes any source; Robolectric's needs each one declared.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Int?>>()

    val top: Activity? get() = stack.lastOrNull()?.first?.get()

    /** What the app asked another app to do (dial, browse...), oldest first. */
    val outside = ArrayList<Intent>()

    /** The activities on the back stack, bottom first. */
    val activities: List<Activity> get() = stack.map { it.first.get() }

    /** Launches the launcher activity, as tapping the app icon does. */
    fun launch(): Device {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        start(intent, null)
        return settle()
    }

    /** Starts the app to its home tab: agrees to the terms on a first start, declines location. */
    fun launchToHome(): Device {
        launch()
        if (has("用户协议和隐私条款")) tap("同意").settle(5.0)
        if (has("想访问您的位置")) tap("不同意")
        return this
    }

    /** Lets [seconds] of device time pass, with the app's background threads running alongside. */
    fun settle(seconds: Double = 3.0): Device {
        val steps = (seconds * 10).toInt()
        repeat(steps) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(15)
            startRequested()
            finishDone()
        }
        return this
    }

    /** Turns the device: the top activity is recreated from its saved state, as on a rotation. */
    fun rotate(): Device {
        val controller = stack.last().first
        val config = Configuration(controller.get().resources.configuration)
        config.orientation = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        controller.configurationChange(config).visible()
        return settle(1.0)
    }

    /** Lets time pass, in real time too (the app's background work runs on its own clock), until [done] or [seconds] have gone. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean): Device {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(200)
            settle(0.2)
        }
        return this
    }

    /** Taps the first visible text equal to [text] (or containing it), topmost window first, once it shows (as a user waits for a page to load). */
    fun tap(text: String): Device {
        if (find(text) == null) waitUntil { find(text) != null }
        val (root, point) = find(text) ?: error("no \"$text\" on screen: ${texts()}")
        val now = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.first, point.second, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.first, point.second, 0))
        return settle()
    }

    /** Taps the [text] nearest below [anchor] (when a page shows the same text in several sections). */
    fun tapBelow(anchor: String, text: String): Device {
        val all = roots().reversed().take(1).flatMap { textsIn(it) }
        val y = all.first { it.first.contains(anchor) }.second.second
        val hit = all.filter { it.first == text && it.second.second > y }.minBy { it.second.second }
        return tapAt(hit.second.first, hit.second.second)
    }

    /** Taps the row of [anchor] [insetDp] from the window's right edge (an image with no text at the row's end). */
    fun tapRightOf(anchor: String, insetDp: Float): Device {
        val (root, point) = find(anchor) ?: error("no \"$anchor\" on screen: ${texts()}")
        return tapAt(root.width - insetDp * root.resources.displayMetrics.density, point.second)
    }

    /** Taps [dp] dp past the right end of the Compose text [text] (an image with no text beside a label). */
    fun tapAfter(text: String, dp: Float): Device {
        for (root in roots().reversed()) {
            var bounds: androidx.compose.ui.geometry.Rect? = null
            fun visit(view: View) {
                if (bounds != null || !view.isShown) return
                if (view is ViewRootForTest) bounds = view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                    .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } == text }?.boundsInWindow
                if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
            }
            visit(root)
            bounds?.let { return tapAt(it.right + dp * root.resources.displayMetrics.density, it.center.y) }
        }
        error("no \"$text\" on screen: ${texts()}")
    }

    /** Drags the row showing [text] to the left by [dx] px, as a finger opening a row's swipe menu. */
    fun swipeLeftOn(text: String, dx: Float = 400f): Device {
        val (root, point) = find(text) ?: error("no \"$text\" on screen: ${texts()}")
        val (x, y) = point
        val now = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 30L, MotionEvent.ACTION_MOVE, x - dx * i / 10, y, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, x - dx, y, 0))
        return settle(1.0)
    }

    /** Holds a finger on the first visible [text] (a long press), then lifts it. */
    fun longPress(text: String): Device {
        val (root, point) = find(text) ?: error("no \"$text\" on screen: ${texts()}")
        val now = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.first, point.second, 0))
        // Compose starts timing the press on the main looper, then times it in real time.
        settle(0.5)
        Thread.sleep(800)
        settle(1.0)
        val up = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, up, MotionEvent.ACTION_UP, point.first, point.second, 0))
        return settle(1.0)
    }

    /** Taps the top activity's window at ([x], [y]) (e.g. a map marker, which has no text). */
    fun tapAt(x: Float, y: Float): Device {
        val root = top!!.window.decorView
        val now = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        return settle()
    }

    /** Drags the top activity's content up by [dy] px, as a finger scrolling down a page. */
    fun swipeUp(dy: Float = 800f): Device {
        val root = top!!.window.decorView
        val x = root.width / 2f
        val y = root.height * 0.8f
        val now = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 30L, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, x, y - dy, 0))
        return settle(1.0)
    }

    /** Taps the first visible Compose element described as [description] (an icon with no text), or [dxDp] beside it (an undescribed icon next to it). */
    fun tapIcon(description: String, dxDp: Float = 0f): Device {
        val (root, c) = icon(description) ?: error("no icon \"$description\" on screen")
        val x = c.x + dxDp * root.resources.displayMetrics.density
        val now = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, c.y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, c.y, 0))
        return settle()
    }

    /** Whether a visible Compose element is described as [description] (an icon's state). */
    fun hasIcon(description: String): Boolean = icon(description) != null

    /** The window showing the first Compose element described as [description], topmost first, and the element's centre. */
    private fun icon(description: String): Pair<View, androidx.compose.ui.geometry.Offset>? {
        for (root in roots().reversed()) {
            fun visit(view: View): androidx.compose.ui.geometry.Offset? {
                if (!view.isShown) return null
                if (view is ViewRootForTest) view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                    .firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
                    ?.let { return it.boundsInWindow.center }
                return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { visit(view.getChildAt(it)) } else null
            }
            visit(root)?.let { return root to it }
        }
        return null
    }

    /** Types [text] into the focused text field (else the first one), as the keyboard does. */
    fun type(text: String): Device {
        for (root in roots().reversed()) {
            val fields = ArrayList<() -> Unit>()
            fun visit(view: View) {
                if (!view.isShown) return
                if (view is ViewRootForTest) {
                    view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                        .sortedByDescending { it.config.getOrNull(SemanticsProperties.Focused) == true }
                        .forEach { node ->
                            node.config.getOrNull(SemanticsActions.SetText)?.action?.let { fields += { it(AnnotatedString(text)) } }
                        }
                } else if (view is EditText) {
                    fields.add(if (view.hasFocus()) 0 else fields.size) { view.setText(text) }
                }
                if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
            }
            visit(root)
            fields.firstOrNull()?.let { it(); return settle() }
        }
        error("no text field on screen")
    }

    /** Taps the text field showing the hint [hint] and types [text] into it. */
    fun typeInto(hint: String, text: String): Device {
        for (root in roots().reversed()) {
            fun find(view: View): EditText? = when {
                !view.isShown -> null
                view is EditText && view.hint?.toString() == hint -> view
                view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
                else -> null
            }
            find(root)?.let { it.requestFocus(); it.setText(text); return settle() }
        }
        error("no text field \"$hint\" on screen")
    }

    /** The texts on screen, topmost window first. */
    fun texts(): List<String> = roots().reversed().flatMap { root -> textsIn(root).map { it.first } }

    fun has(text: String) = texts().any { it.contains(text) }

    /** Draws the screen (the activity and any dialog over it) into target/screenshots/<name>.png. */
    fun screenshot(name: String): File {
        val roots = roots()
        val base = roots.firstOrNull() ?: error("nothing on screen")
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEach { root ->
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(System.getProperty("screenshot.dir", "target/screenshots"), "$name.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Leaves the app with the back key until no activity is left; the process stays. */
    fun quit(): Device {
        while (stack.isNotEmpty()) {
            top!!.onBackPressed()
            settle(1.0)
        }
        return this
    }

    /**
     * Ends the app's process: every activity goes, and Koin with the application. The app's static
     * state stays (Robolectric keeps it between the tests of a class while it clears the saved
     * preferences), so each test class holds one test: surefire starts a new JVM per class.
     */
    fun close() {
        stack.reversed().forEach { runCatching { it.first.pause().stop().destroy() } }
        stack.clear()
        stopKoin()
    }

    private fun start(intent: Intent, requestCode: Int?) {
        val cls = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: return run { outside += intent }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(cls) as Class<out Activity>
        stack.lastOrNull()?.first?.let { runCatching { it.pause().stop() } }
        stack += Robolectric.buildActivity(type, intent).setup() to requestCode
    }

    /**
     * Starts what the app asked to start, from the application or from the top activity. Robolectric
     * logs each start twice (started, and started for a result); both are taken, so none is started again.
     * Only a start with a request code (a plain start has -1) gets a result back.
     */
    private fun startRequested() {
        val forResult = shadowOf(app).nextStartedActivityForResult ?: return
        shadowOf(app).nextStartedActivity   // the same start, also seen by the application
        start(forResult.intent, forResult.requestCode.takeIf { top != null && it >= 0 })
    }

    /** Destroys finished activities and hands each one's result to the one below it. */
    private fun finishDone() {
        var index = stack.indexOfLast { it.first.get().isFinishing }
        while (index >= 0) {
            val (done, requestCode) = stack.removeAt(index)
            val activity = done.get()
            val shadow = shadowOf(activity)
            runCatching { done.pause().stop().destroy() }
            val below = stack.getOrNull(index - 1)?.first
            if (below != null && requestCode != null) {
                shadowOf(below.get()).receiveResult(activity.intent, shadow.resultCode, shadow.resultIntent)
            }
            if (below != null && index == stack.size) below.restart().resume()
            index = stack.indexOfLast { it.first.get().isFinishing }
        }
    }

    /** The windows on screen: the top activity's first, dialogs after. */
    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // Activities below the top one are hidden by it.
        val hidden = activities.dropLast(1).map { it.window.decorView }.toSet()
        return views.filter { it.isShown && it.width > 0 && it !in hidden }
    }

    private fun find(text: String): Pair<View, Pair<Float, Float>>? {
        for (root in roots().reversed()) {
            val found = textsIn(root)
            (found.firstOrNull { it.first == text } ?: found.firstOrNull { it.first.contains(text) })?.let { return root to it.second }
        }
        return null
    }

    /** Texts in [root] with the centre of each, in window coordinates. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun textsIn(root: View): List<Pair<String, Pair<Float, Float>>> {
        val out = ArrayList<Pair<String, Pair<Float, Float>>>()
        fun visit(view: View) {
            if (!view.isShown) return
            if (view is ViewRootForTest) {
                view.measureAndLayoutForTest()
                view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
                    val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }
                        ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
                    val bounds = node.boundsInWindow
                    if (!text.isNullOrBlank() && bounds.width > 0 && bounds.height > 0) {
                        out += text to (bounds.center.x to bounds.center.y)
                    }
                }
            } else if (view is TextView && !view.text.isNullOrBlank()) {
                val rect = Rect()
                if (view.getGlobalVisibleRect(rect)) {
                    val at = IntArray(2).also { root.getLocationOnScreen(it) }
                    out += view.text.toString() to ((rect.exactCenterX() - at[0]) to (rect.exactCenterY() - at[1]))
                }
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        visit(root)
        return out
    }

    companion object {
        private var server: StandInServer? = null

        /**
         * The server stand-in, started once per JVM on its port (a second class loader of
         * Robolectric's finds the port taken and uses the server already there).
         */
        /** The last SMS code the server stand-in sent to [phone], as the phone's messages show it. */
        fun smsCode(phone: String): String? = server?.store?.smsCodes?.get(phone)

        /** The server stand-in's account of [phone], null when it has none. */
        fun user(phone: String) = server?.store?.userByPhone(phone)

        /** The server stand-in's store: its seeded data and what the app changed there. */
        fun store() = server?.store

        fun server() {
            if (server == null) server = runCatching { StandInServer().start() }.getOrNull() ?: return
        }
    }
}
