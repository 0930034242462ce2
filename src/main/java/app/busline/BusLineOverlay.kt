/*
 * Draws a bus or metro route as one polyline made from the wayPoints of every step in a
 * BusLineResult, and tracks the selected line and station. mBusLineResult must be assigned before
 * drawOverlays runs, because buildOptions reads it. selectStation stores a new colour only when
 * the selection changes, and the next draw uses that colour.
 */
package app.busline

import app.util.parseColor
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.busline.BusLineResult

class BusLineOverlay(baiduMap: BaiduMap) : BaseOverlay(baiduMap) {

    lateinit var mBusLineResult: BusLineResult
    var stations: List<BusLineResult.BusStation> = emptyList()
    var station:String = ""
    var metroLine:String = ""
    var colorHex = "#FF00B3FF"

    override fun buildOptions(): List<OverlayOptions>? {
        // Returning null adds nothing, so the map is left cleared.
        if (mBusLineResult.stations==null) return null

        val options = mutableListOf<OverlayOptions>()

        @Suppress("RemoveExplicitTypeArguments")
        val allLatLngList = mutableListOf<LatLng>()
        for (step in mBusLineResult.steps) {
            step.wayPoints?.let { allLatLngList.addAll(it) }
        }

        // With no points, no polyline is added and an empty list is returned.
        if (allLatLngList.size > 0) {
            val lineOverlayOption = PolylineOptions()
                .width(12)
                .color(parseColor(colorHex))
                .zIndex(0)
                .points(allLatLngList)
            options += lineOverlayOption
        }

        return options
    }

    override fun onPolylineClick(polyline: Polyline): Boolean {
        return false
    }

    fun resetSelection() {
        metroLine = ""
        station = ""
        stations = emptyList()
    }

    fun selectStation(metroLine:String, station:String, color:String, block:(sameItem:Boolean)->Unit) {
        // Example: selecting the same line and station twice passes true to block and leaves
        // colorHex unchanged.
        val sameItem = metroLine==this.metroLine && station==this.station
        if (!sameItem) {
            this.metroLine = metroLine
            this.station = station
            this.colorHex = color
        }
        block(sameItem)
    }
}
