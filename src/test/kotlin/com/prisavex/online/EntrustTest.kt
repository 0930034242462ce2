package com.prisavex.online

import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.EntrustEndpoints
import server.str

/**
 * Entrusting a flat for sale, from the home menu (it needs a login): pick the garden, building,
 * unit and room (the room list comes after the captcha), give the price and a name, submit; the
 * server stand-in holds the entrust and My entrusts lists it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EntrustTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun entrustAFlatForSale() {
        Device.server()
        device.launchToHome().tap("委托卖房")
        device.logInWithSms("13800007005").settle(2.0)
        assertEquals("EntrustActivity", device.top!!::class.java.simpleName)
        device.tap("小区名称").settle(1.0)
        device.type("星河").settle(2.0)
        device.tap("星河湾").settle(2.0)
        device.tap("1栋").settle(2.0)
        device.tap("2单元").settle(2.0)
        passCaptcha()
        device.tap("301").settle(2.0)
        // The room's area and layout fill in; the price hint follows the garden's average price.
        assertTrue(device.texts().toString(), device.has("2室1厅1厨1卫") && device.has("287-367"))
        device.tap("万更容易卖出").type("300")
        device.tap("必填，如何称呼您").type("王先生")
        device.tap("发布委托").settle(3.0)
        assertTrue(device.texts().toString(), device.has("委托成功"))
        val held = EntrustEndpoints.added(Device.store()!!)
        assertTrue(held.toString(), held.any { it.str("internalRoomId") == "G104-B1-U2-R301" && it.str("userName") == "王先生" })
        device.tap("我知道了").tapIcon("返回").tap("我的").tap("我的委托").settle(2.0)
        assertTrue(device.texts().toString(), device.has("星河湾") && device.has("300"))
    }

    /** The captcha page: its check button hands the result to the app's bridge. */
    private fun passCaptcha() {
        assertEquals("TcaptActivity", device.top!!::class.java.simpleName)
        val web = device.top!!.findViewById<WebView>(R.id.web_view)
        val bridge = shadowOf(web).getJavascriptInterface("jsBridge")
        bridge.javaClass.getMethod("getData", String::class.java)
            .invoke(bridge, """{"ret":0,"ticket":"t03abc","randstr":"@xyz","bizState":""}""")
        device.settle(3.0)
    }
}
