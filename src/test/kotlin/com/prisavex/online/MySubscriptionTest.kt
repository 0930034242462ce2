package com.prisavex.online

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Mine -> 我的订阅: the new-house tab (nothing subscribed yet), then the auction reminders, where
 * turning a reminder off removes it from the list for good.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MySubscriptionTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun turningAnAuctionReminderOffRemovesIt() {
        Device.server()
        device.launchToHome()
        device.tap("我的")
        device.tap("登录/注册").settle(3.0)
        device.logInWithSms("13800007777")
        device.tap("我的订阅").settle(3.0)
        assertEquals("MySubscriptionActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("优惠活动") && device.has("暂无订阅"))
        device.tap("法拍房").settle(3.0)
        // Turning the device recreates the pages shown.
        device.rotate()
        assertEquals("MySubscriptionActivity", device.top!!::class.java.simpleName)
        device.tap("法拍房").settle(3.0)
        assertTrue(device.texts().toString(), device.has("珠江帝景 法拍三房 南向"))
        device.tap("取消提醒").settle(1.0)
        device.tap("确认").settle(3.0)
        assertEquals("房源解除提醒成功", (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
        assertFalse(device.texts().toString(), device.has("珠江帝景 法拍三房 南向"))
        // The server keeps it off: the list reloads without it.
        device.top!!.onBackPressed()
        device.settle(2.0)
        device.tap("我的订阅").settle(3.0)
        device.tap("法拍房").settle(3.0)
        assertFalse(device.texts().toString(), device.has("珠江帝景 法拍三房 南向"))
    }
}
