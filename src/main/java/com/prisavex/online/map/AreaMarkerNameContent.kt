/*
 * Compose content for an area marker label that shows the area's name, or an empty string when the
 * name is null.
 */
package com.prisavex.online.map

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.broker.ui.showName
import com.prisavex.online.data.bean.AreaBean

class AreaMarkerNameContent(private val bean: AreaBean) {

    @Composable
    fun ColumnScope.renderContent() {
        showName(bean.name ?: "")
    }

}
