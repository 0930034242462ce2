/*
 * Keeps a set of Baidu map overlays in step with what a subclass builds. drawOverlays first
 * removes the earlier overlays, then adds each option from buildOptions to the map and records the
 * overlay it gets back.
 */
package app.busline

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions

abstract class BaseOverlay(mBaiduMap: BaiduMap): BaiduMap.OnPolylineClickListener {

    val map = mBaiduMap
    val overlayOptions = mutableListOf<OverlayOptions>()
    val overlays = mutableListOf<Overlay>()

    fun drawOverlays() {
        // Clearing first stops repeated draws from stacking duplicate overlays.
        clearOverlays()
        buildOptions()?.let { overlayOptions.addAll(it) }
        for (options in overlayOptions) {
            val overlay = map.addOverlay(options)
            overlays.add(overlay)
        }
    }

    abstract fun buildOptions(): List<OverlayOptions>?

    fun clearOverlays() {
        for (overlay in overlays) {
            overlay.remove()
        }
        overlayOptions.clear()
        overlays.clear()
    }

}
