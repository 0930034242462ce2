package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Commute search from the rent home: set a place, then the rents within the default 5 km of it;
 * the list's commute chip switches to transit, 30 minutes, which reaches farther.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommuteTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun listsTheRentsNearThePlaceSet() {
        Device.server()
        device.launchToHome().tap("租房").settle(3.0)
        device.tap("设置公司/常用地址").settle(2.0)
        assertEquals("CommuteSettingActivity", device.top!!::class.java.simpleName)
        device.tap("请输入公司/常用地点").settle(2.0)
        assertEquals("CommuteSearchActivity", device.top!!::class.java.simpleName)
        device.type("广州塔").settle(2.0)
        device.tap("海珠区阅江西路222号").settle(2.0)
        assertEquals("CommuteSettingActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("广州塔"))
        device.tap("查看附近房源").settle(4.0)
        assertEquals("CommuteListActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("整租 珠江帝景 一房一厅"))
        assertTrue(texts, device.has("距离广州塔1.4公里"))
        assertFalse(texts, device.has("整租 江南新苑 两房"))
        // The chip opens the commute choice; transit keeps the chosen step (5KM -> 30分).
        device.tap("5KM").tap("公交/地铁通勤")
        assertTrue(device.texts().toString(), device.has("公交/地铁30分钟内到达"))
        device.tap("查看附近房源").settle(4.0)
        val bus = device.texts().toString()
        // No room is within 30 minutes by transit (珠江帝景 32, 星河湾 35): the list says so and recommends, with each card's time.
        assertTrue(bus, "30分" in device.texts() && device.has("未找到相关结果") && device.has("预计32分钟到达广州塔"))
        assertFalse(bus, device.has("公交/地铁30分钟内到达") || device.has("距离广州塔"))
    }
}
