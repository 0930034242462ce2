/*
 * Moves the activity's map camera to a given point and zoom level, animated, after a short pause.
 */
package com.prisavex.online.map

import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.model.LatLng
import kotlinx.coroutines.delay

class MoveToDesignatedLatLngCoroutine(
    private val latLng: LatLng,
    private val zoom: Float,
    private val activity: MapActivity
) {

    suspend fun run() {
        // This cancellable 100 ms pause comes before any map call. Cancelling during it leaves the
        // camera where it was.
        delay(100)

        val builder = MapStatus.Builder()
        builder.target(latLng).zoom(zoom)
        val mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build())
        // The camera change animates over 300 ms.
        activity.ui.mapView.map.animateMapStatus(mapStatusUpdate, 300)
    }

}
