/*
 * Holds a composable slot that fills its given space with the recommend-reason drawable; the
 * String argument passed in is ignored.
 */
package app.auction

import androidx.compose.runtime.Composable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.prisavex.online.R

internal object TextSlotHolder {

    val content: @Composable (String) -> Unit = {
        Image(
            painterResource(R.drawable.ic_recommend_reason), null,
            Modifier.fillMaxSize()
        )
    }

}
