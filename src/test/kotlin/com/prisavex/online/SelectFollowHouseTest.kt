package com.prisavex.online

import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.str
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sending a followed house into a chat: a sale house followed on its detail shows on the chat's
 * 房源 page (the "more" panel); tapping it sends it as a house card, which shows in the chat and is
 * kept by the IM service.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelectFollowHouseTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aFollowedHouseIsSentIntoTheChatAsACard() {
        Device.server()
        device.launchToHome().tap("首页").tap("二手房").settle(3.0)
        device.tap("天河北苑 两房").settle(4.0)
        device.tapIcon("关注").settle(3.0)
        device.logInWithSms("13800007777")
        device.top!!.onBackPressed(); device.settle(1.0)
        device.top!!.onBackPressed(); device.settle(1.0)
        device.tap("消息").settle(3.0).tap("王志强").settle(3.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        // The "more" button (an icon with no text) at the right end of the input row.
        device.tapRightOf("对Ta发送消息", 25f)
        // The panel opens with a size animation.
        device.waitUntil { "照片" in device.texts() }
        device.tap("房源").settle(3.0)
        assertEquals("SelectFollowHouseActivity", device.top!!::class.java.simpleName)
        device.tap("天河北苑 两房").settle(3.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("天河北苑 两房"))
        val messages = Device.store()!!.table("im_messages") { CopyOnWriteArrayList<JsonObject>() }
        assertTrue(messages.toString(), messages.any { it.str("type") == "HOUSE" && it.str("content").contains("天河北苑 两房") })
    }
}
