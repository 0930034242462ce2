package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Message tab: it needs a login, then lists the user's conversations with brokers, newest first. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageTabTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun loggedInMessageTabListsTheConversations() {
        Device.server()
        device.launchToHome()
        device.tap("消息").settle(2.0)
        device.logInWithSms("13800007777")
        assertEquals("MainActivity", device.top!!::class.java.simpleName)
        device.tap("消息").settle(3.0)
        val texts = device.texts().toString()
        // The brokers who wrote to this phone (stubs/server/data/im.json), each with their last message.
        assertTrue(texts, device.has("王志强") && device.has("您关注的小区本月有新房源上架"))
        assertTrue(texts, device.has("李小雨") && device.has("周末可以带您看房"))
        assertTrue(texts, texts.indexOf("王志强") < texts.indexOf("李小雨"))
    }
}
