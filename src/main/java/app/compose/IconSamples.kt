/*
 * Provides a composable that draws nothing and only reserves a 23 by 23 dp square.
 */
package app.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object IconSamples {

    val iconContent: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier.size(23.dp)
        )
    }
}
