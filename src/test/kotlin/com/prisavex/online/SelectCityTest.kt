package com.prisavex.online

import com.prisavex.online.main.MainActivity
import com.prisavex.online.main.city.SelectCityActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** City selection, from the city on the home search bar (one app process per test class: the app keeps its state in singletons). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelectCityTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun pickingACityReloadsTheHomeForIt() {
        Device.server()
        device.launchToHome()
        assertTrue(device.has("珠江帝景 江景三房"))
        device.tap("广州")
        assertTrue(device.top is SelectCityActivity)
        device.tap("深圳").settle(3.0)
        assertTrue(device.top is MainActivity)
        assertTrue(device.texts().toString(), device.has("后海花园 海景四房"))
        assertFalse(device.has("珠江帝景 江景三房"))
    }
}
