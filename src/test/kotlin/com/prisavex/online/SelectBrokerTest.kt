package com.prisavex.online

import android.widget.TextView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import server.str
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Forwarding a message: a long press on a message in a chat offers 转发, which opens the pick of a
 * broker (the user's conversations); picking another broker sends the message to them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelectBrokerTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aForwardedMessageGoesToThePickedBroker() {
        Device.server()
        device.launchToHome().tap("消息").settle(2.0)
        device.logInWithSms("13800007777")
        device.tap("消息").settle(3.0).tap("王志强").settle(3.0)
        val text = "您关注的小区本月有新房源上架，需要我发给您吗？"
        device.longPress(text)
        device.tap("转发").settle(3.0)
        assertEquals("SelectBrokerActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("选择经纪人") && device.has("李小雨"))
        device.tap("李小雨").settle(3.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        assertEquals("转发成功", (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
        val messages = Device.store()!!.table("im_messages") { CopyOnWriteArrayList<JsonObject>() }
        assertTrue(messages.toString(), messages.any {
            it.str("toUserId").endsWith("90501") && it.str("type") == "TEXT" && it.str("content").contains(text)
        })
    }
}
