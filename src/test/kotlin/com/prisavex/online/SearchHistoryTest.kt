package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A new house picked in the unified search shows in the tab's history the next time, until cleared. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchHistoryTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aPickedPlaceShowsInHistoryUntilCleared() {
        Device.server()
        device.launchToHome().tap("输入小区、商圈或地铁站开始找房").tap("新房")
        device.type("悦江").tap("番禺悦江府").settle(3.0)
        device.launchToHome().tap("输入小区、商圈或地铁站开始找房").tap("新房").settle(2.0)
        assertTrue(device.texts().toString(), device.has("历史搜索") && device.has("番禺悦江府"))
        device.tap("清除").settle(2.0)
        assertFalse(device.texts().toString(), device.has("历史搜索"))
    }
}
