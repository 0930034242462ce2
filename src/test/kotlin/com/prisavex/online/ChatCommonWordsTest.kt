package com.prisavex.online

import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.str
import java.util.concurrent.CopyOnWriteArrayList

/** Common phrases in a chat: the panel offers them, a tapped one fills the input and is sent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatCommonWordsTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aTappedPhraseIsSent() {
        Device.server()
        device.launchToHome().tap("消息").settle(2.0)
        device.logInWithSms("13800007777")
        device.tap("消息").settle(3.0).tap("王志强").settle(3.0)
        // The panel opens with a size animation.
        device.waitUntil { device.has("这套房子还在吗？") }
        // A chat opened from the Message tab gets the general phrases (data/commonwords.json).
        assertTrue(device.texts().toString(), device.has("这套房子还在吗？") && !device.has("房租包含物业费吗？"))
        device.tap("这套房子还在吗？").tap("发送").settle(3.0)
        val messages = Device.store()!!.table("im_messages") { CopyOnWriteArrayList<JsonObject>() }
        assertTrue(messages.toString(), messages.any { it.str("toUserId") == "K-A-90502" && it.str("content").contains("这套房子还在吗？") })
    }
}
