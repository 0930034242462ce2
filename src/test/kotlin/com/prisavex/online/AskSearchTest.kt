package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Q&A search, from the search icon of the Q&A home: a keyword lists the matching questions. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AskSearchTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aKeywordFindsTheMatchingQuestions() {
        Device.server()
        device.launchToHome().tap("问答").tapIcon("搜索")
        assertEquals("AskSearchActivity", device.top!!::class.java.simpleName)
        device.type("公积金").settle(1.0)
        assertTrue(device.texts().toString(), device.has("公积金贷款买二手房需要什么条件？"))
        device.tap("公积金贷款买二手房需要什么条件？")
        assertEquals("AskDetailActivity", device.top!!::class.java.simpleName)
    }
}
