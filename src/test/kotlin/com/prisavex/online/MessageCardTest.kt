package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * A broker's message while the app is in front: a card over the page, which opens the chat; in
 * that chat, the next message joins the history and no card shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageCardTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aNewMessageShowsACardThatOpensTheChat() {
        Device.server()
        device.launchToHome().tap("消息").settle(2.0)
        device.logInWithSms("13800007777")
        device.tap("首页").settle(3.0)
        device.brokerSends("K-A-90502", "明天下午三点方便看房吗？").waitUntil { device.has("明天下午三点方便看房吗？") }
        val card = ShadowDialog.getLatestDialog()
        assertTrue(card.isShowing && device.has("王志强"))
        device.tap("明天下午三点方便看房吗？").settle(3.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("明天下午三点方便看房吗？"))
        device.brokerSends("K-A-90502", "我在小区门口等您").waitUntil { device.has("我在小区门口等您") }
        assertTrue(device.texts().toString(), device.has("我在小区门口等您"))
        assertSame(card, ShadowDialog.getLatestDialog())
    }
}
