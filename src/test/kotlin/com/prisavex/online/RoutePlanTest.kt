package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The route plan from the rent detail's commute card: set a place, then the routes to it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoutePlanTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsTheRoutesFromTheHouseToThePlaceSet() {
        Device.server()
        device.launchToHome().tap("租房").settle(3.0)
        device.tap("二居室").settle(3.0)
        device.tap("整租 江南新苑 两房").settle(4.0)
        device.tap("设置公司/常用地址").settle(2.0)
        assertEquals("CommuteSearchActivity", device.top!!::class.java.simpleName)
        device.type("广州塔").settle(2.0)
        device.tap("海珠区阅江西路222号").settle(4.0)
        assertEquals("RoutePlanActivity", device.top!!::class.java.simpleName)
        // From the house's garden to the place set, with the first transit route's time and length.
        val texts = device.texts().toString()
        assertTrue(texts, device.has("江南新苑") && device.has("广州塔"))
        assertTrue(texts, device.has("地铁2号线"))
        assertTrue(texts, device.has("6.8公里"))
    }
}
