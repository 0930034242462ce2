/*
 * A mutable style holder: colour, border width, three paddings and visibility, each with a
 * default.
 */
package app.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ContainerStyle(
    var color: Color = ColorPalette.color92,
    var borderWidth: Dp = 0.dp,
    var paddingStart: Dp = 10.dp,
    var paddingEnd: Dp = 2.dp,
    var paddingTop: Dp = 0.dp,
    var visible: Boolean = true
)
