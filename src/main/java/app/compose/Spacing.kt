package app.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * These are corner shapes with radii 2, 4, 6 and 8 dp.
 */
val spacingSmall = RoundedCornerShape(4.dp)
val spacingMedium = RoundedCornerShape(6.dp)
val spacingLarge = RoundedCornerShape(8.dp)
val spacingTiny = RoundedCornerShape(2.dp)
