/*
 * Exposes a composable content lambda that draws the route-plan image centered at the top of a
 * full-width column.
 */
package app.map.plan

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prisavex.online.R

object RouteScreen {
    /**
     * The lambda takes one String argument, which its body never reads.
     */
    val content: @Composable (String) -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Drawn at a fixed 8 dp square; a null contentDescription marks it as decorative for
            // accessibility services.
            Image(
                painterResource(R.drawable.route_plan_image),
                contentDescription = null,
                modifier = Modifier.size(8.dp),
                alignment = Alignment.Center
            )
        }
    }
}
