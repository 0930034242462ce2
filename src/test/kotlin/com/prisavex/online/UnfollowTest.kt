package com.prisavex.online

import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.long
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follow and unfollow: a garden followed on its detail (the icon turns to 已关注) shows under the
 * Collect tab's 小区 page; swiping its row and tapping 取消关注 takes it off the list and the server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnfollowTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aFollowedGardenIsUnfollowedFromTheCollectTab() {
        val phone = "13800006666"
        Device.server()
        device.launchToHome().tap("关注").settle(3.0)
        device.logInWithSms(phone)
        device.tap("首页").settle(2.0)
        device.tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        device.tapIcon("关注").settle(3.0)
        assertTrue(device.hasIcon("已关注"))
        val user = Device.user(phone)!!.long("id")
        val follows = Device.store()!!.table("follows") { CopyOnWriteArrayList<JsonObject>() }
        fun followed() = follows.any { it.long("userId") == user && it.long("recordId") == 101L }
        assertTrue(followed())

        device.top!!.onBackPressed()
        device.settle(2.0)
        device.top!!.onBackPressed()
        device.settle(2.0)
        device.tap("关注").settle(3.0)
        device.tap("小区").settle(3.0)
        assertTrue(device.texts().toString(), "珠江帝景" in device.texts())
        device.swipeLeftOn("珠江帝景").tap("取消关注").settle(3.0)
        assertFalse(device.texts().toString(), "珠江帝景" in device.texts())
        assertEquals("MainActivity", device.top!!::class.java.simpleName)
        assertFalse(followed())
    }
}
