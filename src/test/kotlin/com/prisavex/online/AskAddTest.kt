package com.prisavex.online

import android.widget.CheckBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Asking a question, from the ask button of a question type's list: logged out, submitting asks
 * for a login; a title with a sensitive word is refused, a clean one is sent.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AskAddTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aCleanQuestionIsSentAfterLoggingIn() {
        Device.server()
        device.launchToHome().tap("问答").tap("买房").tap("首付贷款").tap("提问")
        assertEquals("AskAddActivity", device.top!!::class.java.simpleName)
        device.type("遇到骗子中介怎么办？")
        device.tap("提交")
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
        device.typeInto("请输入手机号", "13800003333")
        device.tap("获取验证码").settle(2.0)
        device.typeInto("请输入验证码", Device.smsCode("13800003333")!!)
        // The agreement box in front of "我已阅读并同意…" has no text of its own.
        device.top!!.findViewById<CheckBox>(R.id.login_check_box)!!.performClick()
        device.tap("登录").settle(3.0)
        assertEquals("AskAddActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("*内容含敏感词：骗子"))
        assertFalse(device.has("你的问题已提交"))
        device.type("首付可以分期付吗？")
        device.tap("提交")
        assertTrue(device.texts().toString(), device.has("你的问题已提交，可在个人中心查看"))
    }
}
