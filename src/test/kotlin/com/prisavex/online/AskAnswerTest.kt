package com.prisavex.online

import android.widget.CheckBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Answering a question, from its detail: logged out, submitting asks for a login first. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AskAnswerTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun anAnswerIsSubmittedAfterLoggingIn() {
        Device.server()
        device.launchToHome().tap("问答").tap("公积金贷款买二手房需要什么条件？").tap("添加回答")
        assertEquals("TalvoVikActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("写回答") && device.has("公积金贷款买二手房需要什么条件？"))
        device.type("缴存满半年就可以申请，记得先查询账户余额。")
        device.tap("提交")
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
        device.typeInto("请输入手机号", "13800002222")
        device.tap("获取验证码").settle(2.0)
        device.typeInto("请输入验证码", Device.smsCode("13800002222")!!)
        // The agreement box in front of "我已阅读并同意…" has no text of its own.
        device.top!!.findViewById<CheckBox>(R.id.login_check_box)!!.performClick()
        device.tap("登录").settle(3.0)
        assertEquals("TalvoVikActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("你的回复已提交，通过后方可展示"))
    }
}
