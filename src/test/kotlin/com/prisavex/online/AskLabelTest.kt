package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Questions of a second-level type, from a category tab of the Q&A home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AskLabelTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aSubTypeListsOnlyItsQuestions() {
        Device.server()
        device.launchToHome().tap("问答").tap("买房")
        assertTrue(device.texts().toString(), device.has("首付贷款"))
        assertFalse(device.has("卖房时挂牌价定多少合适？"))
        device.tap("首付贷款")
        assertEquals("AskLabelActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("首付比例、公积金与商业贷款。"))
        assertTrue(device.has("公积金贷款买二手房需要什么条件？"))
        assertFalse(device.has("期房什么时候交首付？"))
    }
}
