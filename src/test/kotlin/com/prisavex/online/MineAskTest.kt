package com.prisavex.online

import android.widget.CheckBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** My Q&A, from the Mine tab: it needs a login, then lists the user's questions and answers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineAskTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun myQuestionsAndAnswersAfterLoggingIn() {
        Device.server()
        device.launchToHome().tap("我的").tap("我的问答")
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
        device.typeInto("请输入手机号", "13800004444")
        device.tap("获取验证码").settle(2.0)
        device.typeInto("请输入验证码", Device.smsCode("13800004444")!!)
        // The agreement box in front of "我已阅读并同意…" has no text of its own.
        device.top!!.findViewById<CheckBox>(R.id.login_check_box)!!.performClick()
        device.tap("登录").settle(3.0)
        assertEquals("MineAskActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("卖房要交哪些税？") && device.has("未通过"))
        assertTrue(device.has("原因：内容含联系方式"))
        device.tap("回答")
        assertTrue(device.texts().toString(), device.has("租房押金退不回来怎么办？"))
        assertTrue(device.has("可以拍照留证，和房东约定好验房标准。"))
    }
}
