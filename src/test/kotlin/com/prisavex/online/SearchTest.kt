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

    @Test
    fun aPickedPlaceShowsInHistoryUntilCleared() {
        Device.server()
        device.launchToHome().tap("输入小区、商圈或地铁站开始找房")
        device.type("珠").tap("珠江帝景（帝景苑）").settle(3.0)
        device.launchToHome().tap("输入小区、商圈或地铁站开始找房").settle(2.0)
        assertTrue(device.texts().toString(), device.has("历史搜索") && device.has("珠江帝景"))
        device.tap("清除").settle(2.0)
        assertFalse(device.texts().toString(), device.has("历史搜索"))
    }
}
