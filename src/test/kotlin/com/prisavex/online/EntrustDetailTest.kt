package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * An entrust's detail, from My entrusts: the owner asks for a new price; the change-price page
 * reports it and, opened again, lists the change.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EntrustDetailTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun changeThePriceOfAnEntrust() {
        Device.server()
        device.launchToHome().tap("我的").tap("我的委托")
        device.logInWithSms("13800007003").settle(2.0)
        device.tap("天河北苑").settle(2.0)
        assertEquals("EntrustDetailActivity", device.top!!::class.java.simpleName)
        // 89㎡ asking 650万 (73033元/㎡), an entrust in force.
        assertTrue(device.texts().toString(), device.has("委托有效") && device.has("650") && device.has("73033元/㎡"))
        device.tap("我要调价").settle(2.0)
        assertEquals("ChangePriceActivity", device.top!!::class.java.simpleName)
        device.tap("请输入调整后的价格").type("620")
        device.tap("确认调价").settle(2.0)
        assertTrue(device.texts().toString(), device.has("调价申请已提交"))
        device.tap("好的").settle(2.0)
        assertEquals("EntrustDetailActivity", device.top!!::class.java.simpleName)
        device.tap("我要调价").settle(2.0)
        assertTrue(device.texts().toString(), device.has("调价记录") && "620万" in device.texts())
    }
}
