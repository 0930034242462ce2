/*
 * Holds one shared composable lambda that renders the garden detail label string resource as 11 sp
 * text with a 15 sp line height. The text is passed through animatedAlpha and padded 19 dp at the
 * top and 7 dp on each side.
 */
package garden.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.animatedAlpha
import com.prisavex.online.R

internal object TextHolder {
    /**
     * Because this is an object property, the same lambda instance is reused wherever it is
     * placed.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.garden_detail_label),
            color = ColorPalette.color12,
            fontSize = 11.sp,
            lineHeight = 15.sp,
            modifier = Modifier.animatedAlpha()
                .padding(top = 19.dp)
                .padding(horizontal = 7.dp)
        )
    }
}
