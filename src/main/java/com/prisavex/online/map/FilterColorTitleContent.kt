/*
 * Draws a divider in the activity's area filter colour, defaulting to #00B3FF when no filter or
 * colour is set.
 */
package com.prisavex.online.map

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.broker.ui.showDivider
import app.newhouse.detail.orDefaultColor

class FilterColorTitleContent(private val activity: MapActivity) {

    @Composable
    fun ColumnScope.renderColorTitle() {
        val color = activity
            .areaFilter
            ?.second
            ?.color
            .let { orDefaultColor(it, "#00B3FF") }

        // Adding an FF alpha prefix keeps the divider opaque. For example, "#00B3FF" becomes
        // 0xFF00B3FF.
        val c = "FF${color.removePrefix("#")}"
        showDivider(Color(c.toLong(16)))
    }

}
