/*
 * Renders one garden row from a GardenManualItemData, with a fixed-size picture box on the left
 * and a text column on the right. The picture box holds the image, with an optional badge drawn
 * over it. The text column holds the title, the subtitle and the garden name, and a weighted
 * spacer pushes the garden name to the bottom. A disabled item dims the image and the text column
 * to half opacity and shows the badge. The item's isPlaceholder flag is passed to the placeholder
 * modifier on the picture box and on each text.
 */
package app.auction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.loadImage
import app.compose.ColorPalette
import app.compose.TagShape as badgeShape
import app.compose.ImageShape as imageShape
import app.compose.placeholder

@Composable
internal fun GardenItemCard(
    data: GardenManualItemData,
    modifier: Modifier = Modifier
) {

    // Computed once and applied separately to the image and to the text column rather than to the
    // whole row, so the badge keeps full opacity: a disabled item gives 0.5f, an enabled one 1f.
    val alpha = if (data.isDisable) 0.5f else 1f

    // The fixed 84dp height gives the text column a bounded height, which the weighted spacer
    // below needs in order to push the garden name down.
    Row(
        modifier = modifier
            .height(84.dp)
    ) {

        Box(
            modifier = Modifier
                .size(width = 108.dp, height = 81.dp)
                .clip(imageShape)
                .placeholder(data.isPlaceholder)
        ) {

            // Alpha is set on the image, not on the Box, so the badge drawn next to it is not
            // dimmed.
            data.pictureUrl.loadImage(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(alpha = alpha)
            )

            // Declared after the image so it draws on top of it, and it is clipped by imageShape
            // because it sits inside the clipped Box.
            DelistedBadge(
                data = data
            )
        }

        // Alpha here dims the title, subtitle and garden name together.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .alpha(alpha = alpha)
        ) {

            GardenTitle(
                data = data,
                modifier = Modifier
                    .fillMaxWidth()
                    .placeholder(data.isPlaceholder)
            )

            GardenSubtitle(
                data = data,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .placeholder(data.isPlaceholder)
            )

            // Takes all height left over in the column, so the garden name sits at the bottom
            // whether the title takes one line or two.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = data.gardenName,
                modifier = Modifier
                    .placeholder(data.isPlaceholder),
                color = ColorPalette.captionColor,
                fontSize = 11.sp
            )
        }
    }
}

/**
 * Needs the BoxScope receiver for align, and draws nothing for an enabled item.
 */
@Composable
private fun BoxScope.DelistedBadge(
    data: GardenManualItemData
) {
    if (!data.isDisable) return

    // The first padding offsets the badge from the corner; background comes before the second
    // padding so the shaded area also covers the inner spacing.
    Text(
        text = "已下架",
        modifier = Modifier
            .align(alignment = Alignment.TopStart)
            .padding(start = 4.dp, top = 4.dp)
            .background(color = ColorPalette.badgeBackground, shape = badgeShape)
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = ColorPalette.color90,
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium
    )
}

@Composable
private fun GardenTitle(
    data: GardenManualItemData,
    modifier: Modifier = Modifier
) {
    Text(
        text = data.title,
        fontSize = 15.sp,
        color = ColorPalette.color2,
        modifier = modifier,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}

@Composable
private fun GardenSubtitle(
    data: GardenManualItemData,
    modifier: Modifier = Modifier
) {

    // Region "A" and business "B" give "A·B", region "" and business "B" give "B", and both empty
    // give an empty string.
    val subtitle = buildAnnotatedString {
        val text = listOf(data.region, data.business)
            .filter { it.isNotEmpty() }
            .joinToString("·")
        if (text.isNotEmpty()) append(text)
    }

    Text(
        text = subtitle,
        fontSize = 11.sp,
        color = ColorPalette.color4,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
