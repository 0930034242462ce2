package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Collect tab after logging in: one page per house type, the follow list of the first. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun loggedInCollectTabShowsTheHouseTypeTabs() {
        Device.server()
        device.launchToHome()
        device.tap("关注").settle(3.0)
        device.logInWithSms("13800002222")
        assertEquals("MainActivity", device.top!!::class.java.simpleName)
        device.tap("关注").settle(3.0)
        // One page per house type, in the app's order (小区手册 lies past the screen's edge).
        val tabs = listOf("二手房", "新房", "租房", "商业办公", "法拍房", "小区")
        assertEquals(device.texts().toString(), tabs, device.texts().filter { it in tabs }.distinct())
        // A fresh account follows nothing yet: the first page (二手房) shows its empty list.
        assertTrue(device.texts().toString(), device.has("这里还是一片荒地~"))
    }
}
