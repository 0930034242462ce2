/*
 * Defines a layout modifier that measures content with the incoming constraints, keeps the
 * content's size, and places it at the origin with the stored z-index. Measuring creates a
 * placement block that holds the placeable and this modifier, and the layout runs that block later
 * to do the placing. Equality and hashing depend only on the z-index, so two instances with the
 * same value compare equal.
 */
package app.zindex

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal class ZIndexModifier(
    internal val zIndex: Float,
    inspectorInfo: InspectorInfo.() -> Unit
) : InspectorValueInfo(inspectorInfo), LayoutModifier {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The content's own size is reported unchanged, so the modifier adds no space around it.
        val placeable = measurable.measure(constraints)
        val height = placeable.height
        val width = placeable.width

        return layout(width, height, placementBlock = ZIndexLayoutBlock(placeable, this@ZIndexModifier))
    }

    // Places the measured content at the origin using this modifier's z-index.
    private class ZIndexLayoutBlock(
        val placeable: Placeable,
        val modifier: ZIndexModifier
    ) : (Placeable.PlacementScope) -> Unit {
        override fun invoke(placementScope: Placeable.PlacementScope) {
            placementScope.apply {
                placeable.place(0, 0, modifier.zIndex)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        val otherModifier = other as? ZIndexModifier ?: return false
        return zIndex == otherModifier.zIndex
    }


    override fun hashCode(): Int {
        return zIndex.hashCode()
    }

    override fun toString(): String {
        return "ZIndexModifier(zIndex=$zIndex)"
    }
}
