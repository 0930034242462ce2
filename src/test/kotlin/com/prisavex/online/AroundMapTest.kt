package com.prisavex.online

import android.app.Application
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The map around a garden, from the garden detail's location section: the places of a category
 * with their computed distances, and the way there in the map app the device has.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AroundMapTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsThePlacesOfACategoryAndOpensTheMapApp() {
        Device.server()
        // The device has Baidu Map installed.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.baidu.BaiduMap" })
        device.launchToHome().tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        repeat(8) { if (!device.has("进入地图")) device.swipeUp(800f) }
        device.swipeUp(300f)
        device.tap("进入地图").settle(4.0)
        assertEquals("AroundMapActivity", device.top!!::class.java.simpleName)
        assertFalse(device.has("临江大道东公交站"))
        device.tap("公交").settle(3.0)
        // The bus stops within reach of the garden, nearest first, with the straight-line distance.
        val texts = device.texts().toString()
        assertTrue(texts, device.has("临江大道东公交站"))
        assertTrue(texts, device.has("直线224m，步行约3分钟"))
        assertFalse(texts, device.has("天河北公交站"))
        device.tap("导航").settle(2.0)
        device.tap("百度地图").settle(2.0)
        val uri = device.outside.last().data.toString()
        assertTrue(uri, uri.startsWith("baidumap://map/direction") && uri.contains("name:珠江帝景|latlng:23.1182,113.3301"))
    }
}
