/*
 * Renders a fixed vertical gap; the Spacer's modifier sets only a height of 24 dp.
 */
package residence.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableCacheContent{

    @Composable
    fun Content(){
        Spacer(modifier = Modifier.height(24.dp))
    }
}
