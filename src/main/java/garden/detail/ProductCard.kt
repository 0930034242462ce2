/*
 * Shows a product card with a full-width header image, a bold title, a horizontally scrolling row
 * of tags, and a cover image with stacked-page bars. It also reports an exposure event. The
 * caller's `map` is copied into a new `HashMap` and handed to `EventTracker.HouseDetailTracker`
 * from inside `RunOnceEffect`. `TagRow` is the helper that lays out each tag string as a bordered
 * chip in a `LazyRow`, and `ProductCard` uses it for its tags.
 */
package garden.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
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
import app.compose.showIconImage
import androidx.compose.ui.layout.ContentScale
import app.compose.ColorPalette
import app.compose.RunOnceEffect
import app.compose.cardShape
import app.compose.ImageShape
import app.compose.tagShape
import app.state.EventTracker
import com.prisavex.online.R
import ui.base.PlaceholderRes

/**
 * The default `map` is a fresh empty `HashMap` for each call. An empty `tags` list still produces
 * a `TagRow` with its 8dp top padding.
 */
@Composable
fun ProductCard(
    title: String,
    imageUrl: String,
    tags: List<String>,
    modifier: Modifier = Modifier,
    map: HashMap<String, Any> = hashMapOf(),
) {

    // The tracking call is wrapped in `RunOnceEffect` instead of being placed directly in the
    // body, because a composable body runs again on every recomposition.
    RunOnceEffect {
        // The `HashMap` copy constructor gives the tracker its own map, typed `Any?`, so anything
        // it changes does not reach the caller's map.
        EventTracker.HouseDetailTracker.trackGardenBookExposure(HashMap<String, Any?>(map))
    }

    // This column has no padding, so the header image spans the card edge to edge; padding is
    // applied only on the inner row.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, cardShape)
    ) {
        // `ContentScale.FillWidth` scales the header to the card's width while keeping its aspect
        // ratio.
        showIconImage(R.drawable.garden_product_header, Modifier.fillMaxWidth(), ContentScale.FillWidth)

        // The row has no top padding; the gap below the header comes from the inner column's 11dp
        // top padding.
        Row(
            modifier = Modifier.padding(
                start = 12.dp,
                end = 12.dp,
                bottom = 19.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Takes the width left after 24dp of padding, the 115dp image and two 8dp bars. The
            // 18dp end padding keeps the text off the image.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        top = 11.dp,
                        end = 18.dp,
                    )
            ) {
                Text(
                    text = title,
                    color = ColorPalette.color15,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // Inside the weighted column, tags that overflow the available width scroll
                // horizontally instead of wrapping.
                TagRow(
                    list = tags,
                    modifier = Modifier.padding(
                        top = 8.dp,
                    )
                )
            }

            // Unlike `BibleCard`, this card loads `imageUrl` without `applyImageSize`. The image
            // is 115x86dp.
            loadImage(
                imageUrl,
                modifier = Modifier
                    .size(115.dp, 86.dp)
                    .align(Alignment.CenterVertically)
                    .clip(ImageShape),
                placeholder = painterResource(PlaceholderRes.imagePlaceholder)
            )

            // Two narrow bars beside the cover, drawn like stacked pages
            Spacer(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(8.dp, 81.dp)
                    .background(
                        ColorPalette.stackBackColor,
                        RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp)
                    )
            )
            // The bars are 81dp and 75dp tall against the 86dp image, so each is 5dp and then 6dp
            // shorter than the element before it, centred vertically.
            Spacer(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(8.dp, 75.dp)
                    .background(
                        ColorPalette.stackFrontColor,
                        RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp)
                    )
            )
        }
    }
}

// 标签行
@Composable
fun TagRow(list: List<String>, modifier: Modifier = Modifier) {
    // `spacedBy(4.dp)` adds gaps only between chips, not before the first chip or after the last.
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        modifier = modifier
    ) {
        // No key is given, so items are identified by position and duplicate tags are fine. The
        // border is drawn before the padding, so the text sits 4dp horizontally and 1dp vertically
        // inside the outline.
        items(list) { tag ->
            Text(
                text = tag,
                color = ColorPalette.color20,
                fontSize = 11.sp,
                modifier = Modifier
                    .border(0.5.dp, ColorPalette.tagBorderColor, tagShape)
                    .padding(
                        vertical = 1.dp,
                        horizontal = 4.dp
                    ),
            )
        }
    }
}
