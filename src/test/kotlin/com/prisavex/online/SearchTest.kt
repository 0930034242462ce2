package com.prisavex.online

import com.prisavex.online.main.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Unified search, from the home search bar (one app process per test class: the app keeps its state in singletons). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun typingSuggestsTheCitysPlaces() {
        Device.server()
        device.launchToHome().tap("输入小区、商圈或地铁站开始找房")
        assertTrue(device.top is SearchActivity)
        assertTrue(device.has("推荐筛选"))
        device.type("珠")
        assertTrue(device.texts().toString(), device.has("珠江帝景（帝景苑）"))
        assertTrue(device.has("海珠"))
        assertFalse(device.has("后海花园"))
    }
}
