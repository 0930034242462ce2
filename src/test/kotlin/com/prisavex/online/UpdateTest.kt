package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Settings, check for an update: the stand-in has a newer release (a bug fix, so only flagged at start) and the dialog offers it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpdateTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun checkingForAnUpdateOffersTheNewRelease() {
        Device.server()
        device.launchToHome().tap("我的").tap("设置")
        assertTrue(device.texts().toString(), device.has("发现新版本v1.0.1"))
        device.tap("当前版本").settle(2.0)
        assertTrue(device.texts().toString(), device.has("(v1.0.1)"))
        assertTrue(device.has("修复图片浏览时视频无法播放的问题"))
    }
}
