package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** My entrusts, from the Mine tab: it needs a login, then lists the user's sale and rent entrusts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineEntrustTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun myEntrustsAfterLoggingIn() {
        Device.server()
        device.launchToHome().tap("我的").tap("我的委托")
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
        device.logInWithSms("13800007001").settle(2.0)
        assertEquals("MineEntrustActivity", device.top!!::class.java.simpleName)
        // The sale entrust (珠江帝景, 1260万, 98054元/㎡) and the rent one (江南新苑, 5800元/月).
        assertTrue(device.texts().toString(), device.has("珠江帝景") && device.has("江南新苑"))
        assertTrue(device.texts().toString(), device.has("出售") && device.has("出租") && device.has("朝南"))
        assertTrue(device.texts().toString(), device.texts().any { it.contains("1260") && it.contains("万元") })
        assertTrue(device.has("去委托"))
    }
}
