package com.prisavex.online

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prisavex.online.view.webview.BaseWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import wendu.dsbridge.DWebView

/** The privacy dialog's user-agreement link opens the H5 page, served by the stand-in on h5Host. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WebPageTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun theAgreementLinkOpensTheAgreementPage() {
        Device.server()
        device.launch()
        assertTrue(device.texts().toString(), device.has("用户协议和隐私条款"))
        tapLink("《用户协议》")
        val page = device.top as BaseWebViewActivity<*>
        val webView = page.findViewById<DWebView>(R.id.webView)
        val url = shadowOf(webView).lastLoadedUrl
        // Robolectric's WebView loads and draws nothing: the page the app asked for is what it shows.
        assertEquals("http://127.0.0.1:18080/online/agreement/service.html", url)
    }

    /** Taps the link text [link] inside a text on screen, where it is drawn. */
    private fun tapLink(link: String) {
        val view = windows().reversed().firstNotNullOf { find(it, link) }
        val offset = view.text.indexOf(link) + link.length / 2
        val layout = view.layout
        val line = layout.getLineForOffset(offset)
        val x = layout.getPrimaryHorizontal(offset) + view.totalPaddingLeft
        val y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.totalPaddingTop
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        device.settle()
    }

    private fun find(view: View, text: String): TextView? = when {
        !view.isShown -> null
        view is TextView && view.text.contains(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
    }
}
