/*
 * Shows an optional "more" link bar: when visible, a white row pushes a text label and a small
 * tinted arrow icon to its end, and only the label is wired to moreClick through singleClick. When
 * visible is false nothing is emitted, so the bar takes no layout space.
 */
package ad.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.material.Icon
import androidx.compose.material.Text
import app.compose.ColorPalette
import androidx.compose.ui.Modifier
import app.compose.singleClick
import app.compose.TextStyles
import com.prisavex.online.R
import androidx.compose.ui.unit.dp

object MoreListingBar {

    @JvmStatic
    @Composable
    fun showMoreListing(
        modifier: Modifier = Modifier, visible: Boolean = false, text: String = "更多房源", moreClick: () -> Unit
    ) {
        // With visible false no Row is created, so the caller's modifier (padding, height) is
        // never applied either and nothing occupies space.
        if (visible) {
            Row(
                modifier = modifier.background(Color(0xFFFFFFFF)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted spacer absorbs all leftover width, which is what right-aligns the
                // label and arrow.
                Spacer(modifier = Modifier.weight(1f))
                Text(text = text, modifier = Modifier.singleClick(onClick = moreClick), style = TextStyles.moreLink)
                // The arrow is decorative (null contentDescription) and has no click handler of
                // its own, so tapping it does not call moreClick.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_more),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .size(12.dp),
                    tint = ColorPalette.color12
                )
            }
        }
    }

}
