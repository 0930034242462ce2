/*
 * Exposes a single composable that emits a 24 dp high Spacer with no width set, so it only adds
 * vertical space.
 */
package search.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object SpacerComposables {
    public val spacer: @Composable () -> Unit
            = {
        Spacer(
            modifier = Modifier
                .height(24.dp)
        )
    }
}
