package app.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ColorPalette
import app.newhouse.detail.SeparatorStyle

/**
 * A thin divider: a full-width 0.5 dp line, or a 0.5 dp wide, 24 dp high one between items in a
 * row.
 */
@Composable
fun SeparatorLine(style: SeparatorStyle, modifier: Modifier = Modifier) {
    val line = when (style) {
        SeparatorStyle.Horizontal -> modifier.fillMaxWidth().height(0.5.dp)
        SeparatorStyle.Vertical -> modifier.width(0.5.dp).height(24.dp)
    }
    Spacer(line.background(ColorPalette.color27))
}
