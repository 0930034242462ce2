package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Q&A home, from the home menu: hot questions first, then the newest and the categories as tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AskHomeTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun theMenuOpensTheHotQuestionsAndTheNewestTab() {
        Device.server()
        device.launchToHome().tap("问答")
        assertEquals("AskHomeActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("期房什么时候交首付？"))
        assertTrue(device.has("2个回答"))
        assertFalse(device.has("租房押金退不回来怎么办？"))
        assertTrue(device.has("买房") && device.has("卖房"))
        device.tap("最新")
        assertTrue(device.texts().toString(), device.has("租房押金退不回来怎么办？"))
    }
}
