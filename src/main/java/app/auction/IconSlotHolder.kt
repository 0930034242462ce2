/*
 * Supplies the image drawn in the "logo" inline slot of AuctionItemData titles, filling the 48sp
 * by 16sp placeholder with the title icon; the String argument is unused.
 */
package app.auction

import androidx.compose.runtime.Composable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.prisavex.online.R

/**
 * 图标渲染插槽
 * */
internal object IconSlotHolder {

    val content: @Composable (String) -> Unit = {
        Image(
            painterResource(R.drawable.ic_title_icon), null,
            Modifier.fillMaxSize()
        )
    }

}
