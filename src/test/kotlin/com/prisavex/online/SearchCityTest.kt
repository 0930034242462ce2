package com.prisavex.online

import com.prisavex.online.main.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** City search, from the select-city search box (one app process per test class: the app keeps its state in singletons). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchCityTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aFoundCityIsReturnedAndShown() {
        Device.server()
        device.launchToHome().tap("广州").tap("输入城市名查询")
        device.type("深")
        assertTrue(device.texts().toString(), device.has("深圳"))
        device.tap("深圳").settle(3.0)
        assertTrue(device.activities.toString() + device.texts(), device.top is MainActivity)
        assertTrue(device.has("后海花园 海景四房"))
    }
}
