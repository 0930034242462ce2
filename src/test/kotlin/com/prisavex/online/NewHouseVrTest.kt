package com.prisavex.online

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A new house with a VR tour offers "VR看房" on its detail, which opens the tour's page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewHouseVrTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun opensTheVrTour() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("珠江新城云璟").settle(3.0)
        repeat(4) { if (!device.has("VR看房")) device.swipeUp() }
        device.tap("VR看房").settle(3.0)
        assertEquals("VrWebViewActivity", device.top!!::class.java.simpleName)
        // Robolectric's WebView draws nothing: fetch the page it loaded.
        fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
        val html = URL(shadowOf(web(device.top!!.window.decorView)!!).lastLoadedUrl).readText()
        assertTrue(html, html.contains("珠江新城云璟") && html.contains("VR看房"))
    }
}
