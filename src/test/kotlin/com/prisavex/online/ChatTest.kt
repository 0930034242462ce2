package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A chat opened from the Message tab: the history shows, a sent text shows and the server keeps it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun sendingATextShowsItAndTheServerStoresIt() {
        Device.server()
        device.launchToHome().tap("消息").settle(2.0)
        device.logInWithSms("13800007777")
        device.tap("消息").settle(3.0).tap("王志强").settle(3.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("您关注的小区本月有新房源上架"))
        device.type("周六上午可以看房吗？").tap("发送").settle(3.0)
        assertTrue(device.texts().toString(), device.has("周六上午可以看房吗？"))
        // Back on the Message tab, the conversation's last message comes from the server.
        device.tapIcon("返回").settle(3.0)
        assertEquals("MainActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("周六上午可以看房吗？"))
    }
}
