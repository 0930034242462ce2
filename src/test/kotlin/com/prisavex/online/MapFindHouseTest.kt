package com.prisavex.online

import android.view.View
import android.view.ViewGroup
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Map find-house, from the home menu: the district bubbles (the last region sent too), then a business, then a garden, whose
 * card and listings open under the map.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapFindHouseTest {
    private val device = Device()

    @After
    fun end() = device.close()

    /** Taps the map where [point] is drawn (a marker bubble there). */
    private fun tapMapAt(point: LatLng) {
        fun find(view: View): TextureMapView? = view as? TextureMapView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val map = find(device.top!!.window.decorView)!!
        val p = map.map.projection.toScreenLocation(point)
        val at = IntArray(2).also { map.getLocationInWindow(it) }
        device.tapAt((at[0] + p.x).toFloat(), (at[1] + p.y - 10).toFloat())
    }

    @Test
    fun districtThenBusinessThenGardenOpensItsListings() {
        Device.server()
        device.launchToHome().tap("地图找房")
        assertEquals("MapActivity", device.top!!::class.java.simpleName)
        assertFalse(device.has("珠江帝景"))

        // 番禺 is the last region the server sends: every region gets its bubble.
        tapMapAt(LatLng(22.9378, 113.3840)) // the 番禺 district bubble
        tapMapAt(LatLng(22.9400, 113.3600)) // its 市桥 business bubble
        tapMapAt(LatLng(22.9412, 113.3625)) // the 星河湾 garden bubble
        device.screenshot("map_find_house")
        assertTrue(device.texts().toString(), device.has("星河湾 大四房"))
        assertFalse(device.has("珠江帝景 江景三房"))
    }
}
