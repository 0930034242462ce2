/*
 * Holds one shared composable lambda that emits a fixed 20 dp tall spacer with no width set.
 */
package garden.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.height

internal object SpacerHolder {
    val content: @Composable () -> Unit = { Spacer(modifier = Modifier.height(20.dp)) }
}
