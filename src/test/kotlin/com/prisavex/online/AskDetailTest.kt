package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A question's detail, from the Q&A home: the question, its answers by a broker and a user. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AskDetailTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aQuestionShowsItsAnswers() {
        Device.server()
        device.launchToHome().tap("问答").tap("期房什么时候交首付？")
        assertEquals("AskDetailActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("共2个回答"))
        assertTrue(device.has("刚看中一个期房楼盘"))
        assertTrue(device.has("李小雨") && device.has("经纪人"))
        assertTrue(device.has("一般在签网签合同时交首付"))
        assertTrue(device.has("看房的小张") && device.has("热心用户"))
        assertTrue(device.has("添加回答"))
    }
}
