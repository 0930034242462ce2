package garden.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import z.t

/**
 * Each composition reads this one shared lambda instead of building a new one.
 */
internal object SpacerHolder {
    val content: @Composable () -> Unit = { Spacer(modifier = Modifier.t(20.dp)) }
}
