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
 * Find-house center, rent tab: a rent need (整租 up to 10000元, area 海珠 江南西 picked in the area
 * dialog) is saved; the center shows it and the server recommends just the rent listing that fits.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FindHouseRentNeedsTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun savedRentNeedWithAnAreaGivesMatchingRecommendations() {
        Device.server()
        device.launchToHome().tap("帮我找房").settle(3.0)
        device.tap("租房").tap("开始生成").settle(3.0)
        assertEquals("FindHouseEditRentActivity", device.top!!::class.java.simpleName)
        device.typeInto("最高", "10000").tap("不限")
        device.tap("海珠").tap("江南西").tap("确定")
        assertTrue(device.texts().toString(), device.has("江南西"))
        device.swipeUp().swipeUp().tap("保存").settle(4.0)
        assertEquals("FindHouseActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("0~10000元"))
        assertTrue(texts, device.has("为你找到1套房源"))
        assertTrue(texts, device.has("江南新苑"))
        assertFalse(texts, device.has("珠江帝景"))
    }
}
