/*
 * Draws a white card that shows a fixed label chip and a title of up to two lines on the left, and
 * a cover image with two bars that look like stacked pages on the right. The card holds no state;
 * everything comes from its parameters. Before the image URL is loaded, it is rewritten by
 * `applyImageSize` using the size from `ImgSizeEnum.SZ_F400_300`.
 */
package garden.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.loadImage
import app.compose.ColorPalette
import app.compose.cardShape
import app.compose.ImageShape
import app.util.applyImageSize
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.R
import ui.base.PlaceholderRes

/**
 * The caller's `modifier` is applied before the width fill, background and padding, so any padding
 * the caller adds sits outside the white background.
 */
@Composable
fun BibleCard(
    bibleTitle: String,
    bibleImageUrl: String,
    modifier: Modifier = Modifier
) {
    // Padding comes after the background, so the white fill covers the 12dp inset as well;
    // swapping the two would leave the inset transparent.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, cardShape)
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // `weight(1f)` gives this column whatever width is left after the 24dp of row padding, the
        // 120dp image and two 8dp bars. For example, a 360dp row leaves 360 - 24 - 136 = 200dp.
        // The title's 49dp end padding keeps it clear of the image.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 11.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                Row(
                    modifier = Modifier
                        .background(ColorPalette.labelBackground)
                        .padding(
                            start = 8.dp,
                            top = 2.dp,
                            end = 8.dp,
                            bottom = 2.dp
                        ),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    // Fixed label text, drawn in 10sp white on the `labelBackground` chip.
                    Text(
                        text = "小区宝典",
                        fontSize = 10.sp,
                        color = Color.White
                    )

                    // The arrow is decorative, so its `contentDescription` is null and
                    // accessibility services skip it.
                    Icon(
                        painter = painterResource(R.drawable.ic_label_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(8.dp),
                        tint = Color.White
                    )
                }

                Text(
                    text = bibleTitle,
                    modifier = Modifier.padding(top = 8.dp, end = 49.dp),
                    color = ColorPalette.color15,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        )

        // The row aligns children to the top, so the image centres itself vertically on its own.
        // It is clipped to `ImageShape` after sizing, so the rounded shape fits the 120x90dp box.
        loadImage(
            bibleImageUrl.applyImageSize(ImgSizeEnum.SZ_F400_300.size),
            modifier = Modifier
                .size(120.dp, 90.dp)
                .align(Alignment.CenterVertically)
                .clip(ImageShape),
            placeholder = painterResource(PlaceholderRes.imagePlaceholder)
        )

        // Two narrow bars beside the cover, drawn like stacked pages
        Spacer(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(8.dp, 84.dp)
                .background(
                    ColorPalette.stackBackColor,
                    RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp)
                )
        )
        // Each bar is 6dp shorter than the element before it (90, 84, 78). Centred vertically,
        // that insets each one 3dp at top and bottom. Row order puts the taller back bar next to
        // the image and this one further out. Only the end corners are rounded, so the bars read
        // as page edges.
        Spacer(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(8.dp, 78.dp)
                .background(
                    ColorPalette.stackFrontColor,
                    RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp)
                )
        )
    }
}
