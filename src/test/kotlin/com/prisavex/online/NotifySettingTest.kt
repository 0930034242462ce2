package com.prisavex.online

import android.widget.Switch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Notification setting, from Mine -> 设置 -> 通知设置: turning push off is kept when the page reopens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotifySettingTest {
    private val device = Device()

    @After
    fun end() = device.close()

    private fun pushSwitch() = device.top!!.findViewById<Switch>(R.id.first_switch)!!

    @Test
    fun turningPushOffIsKept() {
        Device.server()
        device.launchToHome()
        device.tap("我的")
        device.tap("设置")
        device.tap("通知设置")
        assertEquals("NotifySettingActivity", device.top!!::class.java.simpleName)
        device.tap("推送通知")
        assertFalse(pushSwitch().isChecked)
        device.top!!.onBackPressed()
        device.settle(1.0)
        device.tap("通知设置")
        assertFalse(pushSwitch().isChecked)
    }
}
