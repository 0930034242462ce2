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
 * Map find-house, from the home menu: the district bubbles, then a business, then a garden, whose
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

        tapMapAt(LatLng(23.1247, 113.3612)) // the 天河 district bubble
        tapMapAt(LatLng(23.1200, 113.3280)) // its 珠江新城 business bubble
        tapMapAt(LatLng(23.1182, 113.3301)) // the 珠江帝景 garden bubble
        device.screenshot("map_find_house")
        assertTrue(device.texts().toString(), device.has("珠江帝景 江景三房"))
        assertFalse(device.has("天河北苑 两房"))
    }
}
