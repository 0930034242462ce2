package com.prisavex.online

import android.widget.TextView
import com.prisavex.online.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Edit profile from the Mine tab's header: a new nickname is saved and shown on the Mine tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditProfileTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aSavedNicknameShowsOnTheMineTab() {
        Device.server()
        device.launchToHome()
        device.tap("我的")
        device.tap("登录/注册").settle(3.0)
        device.logInWithSms("13800003333")
        device.tap("用户3333")
        assertEquals("UserInfoActivity", device.top!!::class.java.simpleName)
        assertTrue(device.has("138****3333"))
        device.typeInto("请输入昵称", "小王")
        device.tap("保存").settle(2.0)
        assertEquals("昵称修改成功", (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
        device.top!!.onBackPressed()
        device.settle(2.0)
        assertTrue(device.top is MainActivity)
        assertTrue(device.texts().toString(), device.has("小王"))
    }
}
