/*
 * Draws one community row: a fixed-size picture on the left with an overlaid status badge and an
 * optional video icon, and a column of text lines on the right. Every part reads from the same
 * GardenItemData. isDisable dims the picture and the text column. isPlaceholder passes the
 * placeholder modifier to the picture and to each text line, so a loading row keeps the same
 * layout as a real one.
 */
package app.auction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.showIconImage
import app.compose.loadImage
import app.compose.TagShape as BadgeShape
import app.compose.ColorPalette
import app.compose.ImageShape
import app.compose.placeholder
import com.prisavex.online.R

@Composable
internal fun CommunityCard(
    data: GardenItemData,
    modifier: Modifier = Modifier,
) {
    // Delisted communities are drawn dimmed
    val contentAlpha = if (data.isDisable) 0.5f else 1f

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The picture is 108 by 81 dp. It is clipped to ImageShape before placeholder is applied,
        // so the placeholder fill takes the clipped shape rather than a square.
        Box(
            modifier = Modifier
                .size(108.dp, 81.dp)
                .clip(ImageShape)
                .placeholder(data.isPlaceholder),
            contentAlignment = Alignment.TopStart,
        ) {
            // Alpha is applied to the image only, not to the Box. The badge drawn next therefore
            // stays fully opaque even when the picture is dimmed.
            loadImage(data.pictureUrl, modifier = Modifier.fillMaxSize().alpha(contentAlpha))
            CommunityStatusBadge(data)
        }

        // Alpha on the Column dims every text line at once, so the child composables need no alpha
        // of their own.
        Column(
            modifier = Modifier.padding(start = 12.dp).alpha(contentAlpha),
            verticalArrangement = Arrangement.Top,
        ) {
            CommunityAddress(data, modifier = Modifier.fillMaxWidth().placeholder(data.isPlaceholder))
            CommunityStats(
                data,
                modifier = Modifier.padding(top = 4.dp).fillMaxWidth().placeholder(data.isPlaceholder),
            )
            CommunityInfo(
                data,
                modifier = Modifier.padding(top = 4.dp).fillMaxWidth().placeholder(data.isPlaceholder),
            )
            Caption(data.subwayDesc, placeholder = data.isPlaceholder)
            CommunityName(data, modifier = Modifier.padding(top = 6.dp).placeholder(data.isPlaceholder))
        }
    }
}

@Composable
private fun BoxScope.CommunityStatusBadge(item: GardenItemData) {
    val textColor = ColorPalette.color90
    // The when checks are ordered, so at most one badge shows. For example, an item with both
    // isDisable and hasManual gets the first badge with color9, and the manual badge is dropped.
    val badge = when {
        item.isDisable -> "已下架" to ColorPalette.color9
        item.hasManual -> "小区手册" to ColorPalette.color82
        item.hasBible -> "小区宝典" to ColorPalette.color83
        else -> null
    }

    if (badge != null) {
        val (text, backgroundColor) = badge
        // Modifier order matters here. The first padding moves the badge 4 dp in from the picture
        // corner. The background is drawn after that. The second padding then adds space between
        // the text and the edge of its coloured tag.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 4.dp, top = 4.dp)
                .background(backgroundColor, BadgeShape)
                .padding(horizontal = 4.dp, vertical = 1.dp),
            color = textColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
        )
    }

    // Optional icon tag in the lower-left corner of the picture
    Row(modifier = Modifier.align(Alignment.BottomStart).padding(start = 6.dp, bottom = 6.dp)) {
        // The Row is always placed but stays empty unless hasVideo is true. The 19 dp size
        // includes the 3 dp padding, so the icon itself is 13 dp inside the circle.
        if (item.hasVideo) {
            showIconImage(
                R.drawable.ic_video,
                Modifier.size(19.dp).background(ColorPalette.iconBackground, CircleShape).padding(3.dp),
            )
        }
    }
}

@Composable
private fun CommunityName(item: GardenItemData, modifier: Modifier = Modifier) {
    Row(modifier = modifier) {
        // Despite its name, CommunityName shows priceText.
        Text(item.priceText, color = ColorPalette.color39, fontSize = 11.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun CommunityStats(item: GardenItemData, modifier: Modifier = Modifier) {
    Text(
        item.buildYearText,
        modifier = modifier,
        color = ColorPalette.color4,
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
private fun CommunityInfo(item: GardenItemData, modifier: Modifier = Modifier) {
    Text(
        item.roomCountText,
        modifier = modifier,
        color = ColorPalette.color71,
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
private fun CommunityAddress(item: GardenItemData, modifier: Modifier = Modifier) {
    // Only the title may wrap to two lines before it is ellipsized. The stats and info lines are
    // cut to one line.
    Text(
        item.title,
        modifier = modifier,
        color = ColorPalette.color2,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}
