/*
 * Builds a map marker for each area that has coordinates and is not already in the activity's
 * districtMarkers, and stores each one there under the area id. Each marker icon is a bitmap
 * screenshot of the area name view.
 */
package com.prisavex.online.map

import android.os.Bundle
import app.broker.ui.showName
import app.compose.screenshotContent
import app.newhouse.detail.SearchCategory
import app.newhouse.detail.clearMarkers
import app.newhouse.detail.toAreaLatLng
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.prisavex.online.data.bean.AreaBean

class AddAreaMarkerCoroutine(
    private val areas: List<AreaBean>, private val expectedType: String, private val activity: MapActivity
) {

    suspend fun run() {
        // The filter drops areas with no coordinates and areas whose id is already a key in
        // districtMarkers. An area added by an earlier run is therefore left untouched and not
        // drawn twice.
        areas.filter {
            val areaLatLng = it.toAreaLatLng()
            areaLatLng != null && !activity.districtMarkers.containsKey(it.id)
        }.forEach {
            // The bundle is attached as the marker's extraInfo. It carries the area category label
            // and the area name under the two marker_arg keys.
            val bundle = Bundle()
            bundle.putString("marker_arg_type", SearchCategory.Area.label)
            bundle.putString("marker_arg_title", it.name)

            // The activity's cvAreaMarker view is rendered with the area name, or an empty string
            // when the name is null. The resulting bitmap becomes the marker icon.
            val shot = activity.ui.run {
                cvAreaMarker.screenshotContent {
                    showName(it.name ?: "")
                }
            }

            val bd = BitmapDescriptorFactory.fromBitmap(shot)
            val m = activity.ui.mapView.map.addOverlay(
                MarkerOptions().position(it.toAreaLatLng()).icon(bd).zIndex(activity.businessZIndex).extraInfo(bundle)
            ) as Marker
            activity.districtMarkers[it.id] = m
        }

        // This check runs after the loop, so markers added by this same call are also cleared when
        // it passes.
        if (expectedType !== activity.bizTypeEnum.toString()) {
            clearMarkers(activity.districtMarkers, "清除行政区标记点")
        }
    }

}
