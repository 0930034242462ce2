package com.prisavex.online

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The rent detail's region consult card: the region's consultant, and its call button dials them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RentRegionConsultTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun theConsultCardDialsTheConsultant() {
        Device.server()
        device.launchToHome().tap("租房").settle(3.0)
        device.tap("三居室+").settle(3.0)
        device.tap("合租 星河湾 主卧").settle(4.0)
        assertTrue(device.texts().toString(), device.has("番禺区域顾问"))
        device.tap("拨打").settle(2.0)
        val dial = device.outside.last()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800005502", dial.data.toString())
    }
}
