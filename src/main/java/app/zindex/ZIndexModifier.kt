package app.zindex

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import q1.f0_2
import q1.i0_2
import q1.j0_2
import q1.k0_2
import q1.x_2
import q1.z0_2

internal class ZIndexModifier(
    internal val zIndex: Float,
    inspectorInfo: InspectorInfo.() -> Unit
) : InspectorValueInfo(inspectorInfo), x_2 {

    override fun r(
        measure: k0_2,
        measurable: f0_2,
        constraints: Long
    ): i0_2 {
        val placeable = measurable.k0(constraints)
        val height = placeable.P0()
        val width = placeable.U0()

        return j0_2.b(measure, width, height, null, ZIndexLayoutBlock(placeable, this), 4, null)
    }

    // Places the measured content at the origin using this modifier's z-index.
    private class ZIndexLayoutBlock(
        val placeable: z0_2,
        val modifier: ZIndexModifier
    ) : (z0_2.a_2) -> Unit {
        override fun invoke(placementScope: z0_2.a_2) {
            placementScope.apply {
                placeable.m(0, 0, modifier.zIndex)
            }
        }
    }

    /**
     * Equality uses only zIndex, so two instances with the same value compare equal whatever
     * inspector info they carry.
     */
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
