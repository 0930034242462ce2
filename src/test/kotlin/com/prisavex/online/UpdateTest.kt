package com.prisavex.online

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Settings, check for an update: the stand-in has a newer release (a bug fix, so only flagged at start) and the dialog offers it; 立即更新 downloads it for the installer. */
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
        // 立即更新 downloads the release with a progress notification, then hands it to the installer.
        device.tap("立即更新")
        val manager = ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java)
        fun texts() = shadowOf(manager).allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
        device.waitUntil { "下载完成，点击安装" in texts() && device.outside.isNotEmpty() }
        assertTrue(texts().toString(), "下载完成，点击安装" in texts())
        val install = device.outside.last()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content://com.prisavex.online.fileprovider/external_files/Download/app-release.apk", install.data.toString())
    }
}
