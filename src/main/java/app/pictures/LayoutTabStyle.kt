package app.pictures

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * How the layout groups' tab bar places its tabs: the gap between two tabs.
 */
class LayoutTabStyle(val tabSpacing: Dp) {
    companion object {
        fun default() = LayoutTabStyle(tabSpacing = 8.dp)
    }
}
