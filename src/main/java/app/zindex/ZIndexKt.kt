/*
 * Adds a modifier that places content at a given z-index, with inspector details only when debug
 * inspector info is enabled.
 */
package app.zindex

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled

fun Modifier.zIndex(zIndex: Float) = this.then(
    ZIndexModifier(
        inspectorInfo = if (isDebugInspectorInfoEnabled) {
            {
                name = "zIndex"
                value = zIndex
            }
        } else {
            NoInspectorInfo
        },
        zIndex = zIndex
    )
)
