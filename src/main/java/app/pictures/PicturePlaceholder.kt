/*
 * Holds a reusable composable lambda that draws an empty Spacer padded 8 dp on each side.
 */
package app.pictures

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object PicturePlaceholder {

    val placeholder = @Composable {
        Spacer(Modifier.padding(8.dp))
    }
}
