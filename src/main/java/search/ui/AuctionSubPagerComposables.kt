/*
 * Holds one fixed composable that draws an empty 24 dp tall Spacer, adding only vertical space
 * wherever it's placed.
 */
package search.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object AuctionSubPagerComposables {
    public val composable: @Composable () -> Unit
            = {
        Spacer(
            modifier = Modifier
                .height(24.dp)
        )
    }
}
