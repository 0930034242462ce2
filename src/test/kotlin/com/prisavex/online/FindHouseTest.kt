package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Find-house center, from the home menu: a buy need (new houses up to 600万) is saved and the page recommends just the houses that fit it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FindHouseTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun savedBuyNeedGivesMatchingRecommendations() {
        Device.server()
        device.launchToHome().tap("帮我找房").settle(3.0)
        assertEquals("FindHouseActivity", device.top!!::class.java.simpleName)
        device.tap("开始生成").settle(3.0)
        assertEquals("FindHouseEditBuyActivity", device.top!!::class.java.simpleName)
        device.tap("自住").typeInto("最高", "600").swipeUp().swipeUp().tap("保存").settle(4.0)
        assertEquals("FindHouseActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("0~600万"))
        assertTrue(texts, device.has("为你找到2套房源"))
        assertTrue(texts, device.has("海珠湾壹号"))
        assertTrue(texts, device.has("番禺悦江府"))
        assertFalse(texts, device.has("珠江新城云璟"))
    }
}
