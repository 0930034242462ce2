/*
 * Adds a house marker for each garden not yet in the activity's gardenMarkers, then acts on the
 * zoom level. Below house zoom it clears all garden markers. Otherwise it opens the marker keyed
 * by areaId and resets selectedAreaId.
 */
package com.prisavex.online.map

import app.newhouse.detail.clearMarkers
import com.prisavex.online.data.bean.garden.GardenBean

class AddGardenMarkerCoroutine(private val gardens: List<GardenBean>?, private val activity: MapActivity) {

    suspend fun run() {
        // A null gardens list adds nothing, but the zoom check below still runs.
        gardens?.filter {
            !activity.gardenMarkers.containsKey(it.id)
        }?.forEach {
            val m = activity.fetchHouseMarker(it, activity.selectedZIndex)
            activity.gardenMarkers[it.id] = m
        }

        if (!activity.isAboveHouseZoom) {
            clearMarkers(activity.gardenMarkers, "清除楼盘标记点")
        } else {
            // If no marker is stored under areaId, no click is handled, but selectedAreaId is
            // still reset.
            activity.gardenMarkers[activity.areaId]?.apply {
                activity.handleGardenMarkerClick(this)
            }
            activity.selectedAreaId = null
        }
    }

}
