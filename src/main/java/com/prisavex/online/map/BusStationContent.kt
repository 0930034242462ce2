/*
 * Renders a bus station's title label tinted with the colour of the activity's current area
 * filter. It falls back to #00B3FF when there is no filter or no colour.
 */
package com.prisavex.online.map

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.broker.ui.showStationLabel
import app.newhouse.detail.orDefaultColor
import com.baidu.mapapi.search.busline.BusLineResult

class BusStationContent(private val activity: MapActivity, private val station: BusLineResult.BusStation) {

    @Composable
    fun ColumnScope.renderStationTitle() {
        val color = activity
            .areaFilter
            ?.second
            ?.color
            .let { orDefaultColor(it, "#00B3FF") }

        // Prefixing FF makes a six-digit hex colour opaque ARGB. For example, "#00B3FF" becomes
        // "FF00B3FF" and parses as 0xFF00B3FF. Input that is not hex makes toLong throw.
        val c = "FF${color.removePrefix("#")}"
        showStationLabel(station.title, Color(c.toLong(16)))
    }
}
