/*
 * Passes renderRentConsult a modifier painting a ColorPalette.color90 background, the only styling
 * set here.
 */
package residence.view

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.ColorPalette

object EmptyIconContent{

    @Composable
    fun EmptyIcon() {
        renderRentConsult(
            Modifier.background(ColorPalette.color90),
        )
    }


}
