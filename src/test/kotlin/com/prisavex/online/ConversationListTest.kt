package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The message icon of a house page's title bar: it asks for a login, then lists the conversations, each opening its chat. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConversationListTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun theMessageIconListsTheConversations() {
        Device.server()
        device.launchToHome().tap("首页").tap("二手房").settle(3.0)
        device.tap("天河北苑 两房").settle(4.0)
        // The message icon has no description: it sits two icons left of the follow icon.
        device.tapIcon("关注", -76f).settle(2.0)
        device.logInWithSms("13800007777").settle(2.0)
        assertEquals("ConversationListActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("王志强") && device.has("李小雨"))
        device.tap("王志强").settle(3.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("您关注的小区本月有新房源上架"))
    }
}
