/*
 * Exposes a composable lambda that emits only an empty Spacer 20dp tall, giving a fixed vertical
 * gap wherever content is invoked.
 */
package app.newhouse.detail2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

//高度20dp的间隔
object DividerHolder {
    val content: @Composable () -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }
}
