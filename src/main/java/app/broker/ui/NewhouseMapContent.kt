/*
 * Renders the map info card for a new-housing development, taking every value from a
 * NewhouseMapState. MapInfoCard stacks a drag handle, the HouseInfo block and the PhotoList strip
 * in one column with rounded top corners. HouseInfo and PhotoList both pass isLoading to
 * loadingPlaceholder, so each piece masks itself while data is loading. PlaceholderBackground is a
 * separate layer that fades from transparent into the page background. Apart from PhotoList's
 * scroll position, no function keeps state of its own.
 */
package app.broker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.showUrlImage
import app.compose.ColorPalette
import app.compose.DefaultShape
import app.compose.ImageShape
import app.compose.decorated
import app.compose.loadingPlaceholder
import app.res.R
import app.util.applyImageSize
import com.google.accompanist.flowlayout.FlowRow
import com.prisavex.online.data.bean.kenum.ImgSizeEnum

@Composable
fun MapInfoCard(newhouseMapState: NewhouseMapState) {
    // Background comes after padding, so the card surface is inset 8dp on each side.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp)
            .background(ColorPalette.cardBackground, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
    ) {
        // Drag handle
        Spacer(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 8.dp)
                .size(32.dp, 4.dp)
                .background(ColorPalette.divider, DefaultShape)
        )

        // HouseInfo emits several top-level nodes (title row, price text and divider). They go
        // straight into this Column and stack vertically.
        HouseInfo(newhouseMapState)

        PhotoList(newhouseMapState)
    }
}

@Composable
fun HouseInfo(newhouseMapState: NewhouseMapState) {
    Row(
        modifier = Modifier
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .loadingPlaceholder(newhouseMapState.isLoading),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name whatever width the status badge and tags leave over. Names
        // longer than two lines end in an ellipsis.
        Text(
            text = newhouseMapState.gardenName,
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Row {
            // Any state other than the two literals falls to the neutral colors, an empty string
            // included. The border and text colors use the same three cases, so they always match.
            val borderColor = when (newhouseMapState.state) {
                "在售" -> ColorPalette.primaryBorder
                "待售" -> ColorPalette.warningBorder
                else -> ColorPalette.neutralBorder
            }
            val textColor = when (newhouseMapState.state) {
                "在售" -> ColorPalette.primary
                "待售" -> ColorPalette.warning
                else -> ColorPalette.neutralText
            }
            Text(
                text = newhouseMapState.state,
                modifier = Modifier
                    .border(0.5.dp, borderColor, DefaultShape)
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                color = textColor,
                fontSize = 11.sp
            )
            // Tags wrap onto new lines with 4dp gaps in both directions instead of growing on one
            // line.
            FlowRow(
                modifier = Modifier.padding(start = 4.dp),
                mainAxisSpacing = 4.dp,
                crossAxisSpacing = 4.dp
            ) {
                for (propertyLine in newhouseMapState.properties) {
                    Text(
                        text = propertyLine,
                        modifier = Modifier
                            .border(0.5.dp, ColorPalette.tagBorder, DefaultShape)
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                        color = ColorPalette.tagText,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
    // With avgPrice "12000" this builds "均价12000元/㎡": the number is 13sp, and the number and unit
    // are both in the primary color. The prefix keeps the Text's 12sp textPrimary style. Only
    // emptiness is checked, so a whitespace-only value still takes the first branch.
    val priceText = buildAnnotatedString {
        if (newhouseMapState.avgPrice.isNotEmpty()) {
            append("均价")
            withStyle(SpanStyle(color = ColorPalette.primary, fontSize = 13.sp)) {
                append(newhouseMapState.avgPrice)
            }
            withStyle(SpanStyle(color = ColorPalette.primary)) {
                append("元/㎡")
            }
        } else {
            withStyle(SpanStyle(color = ColorPalette.primary)) {
                append("暂无价格")
            }
        }
    }
    // innerModifier puts 4dp of top padding inside the loading placeholder.
    Text(
        text = priceText,
        modifier = Modifier
            .padding(start = 12.dp)
            .loadingPlaceholder(newhouseMapState.isLoading, innerModifier = Modifier.padding(top = 4.dp)),
        color = ColorPalette.textPrimary,
        fontSize = 12.sp
    )
    // Padding comes before height, so the 0.5dp line has 16dp of space above and below it and 12dp
    // at each side. Background comes last, so only the line itself is colored.
    Spacer(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 16.dp)
            .height(0.5.dp)
            .loadingPlaceholder(newhouseMapState.isLoading)
            .fillMaxWidth()
            .background(ColorPalette.divider, DefaultShape)
    )
}

@Composable
fun PhotoList(newhouseMapState: NewhouseMapState) {
    Row(
        modifier = Modifier
            .decorated()
            .horizontalScroll(rememberScrollState())
    ) {
        // Copying into a new mutable list lets a slot be added without changing the state's
        // images.
        val images = newhouseMapState.images.toMutableList()
        // An empty slot keeps one placeholder image visible when there are no photos
        if (images.isEmpty()) {
            images.add("")
        }
        // Padding gives 12dp at both outer edges and 8dp between photos. With three images, index
        // 0 gets start 12, index 1 gets start 8, and index 2 gets start 8 and end 12. A single
        // image gets 12 on both sides. Each url is resized with the SZ_F400_300 size and shown in
        // a clipped 200 by 150dp frame, with separate painters for the placeholder and error
        // states.
        images.forEachIndexed { index, url ->
            showUrlImage(
                url.applyImageSize(ImgSizeEnum.SZ_F400_300.size),
                Modifier
                    .padding(
                        start = if (index == 0) 12.dp else 8.dp,
                        end = if (index == images.lastIndex) 12.dp else 0.dp
                    )
                    .size(200.dp, 150.dp)
                    .clip(ImageShape)
                    .loadingPlaceholder(newhouseMapState.isLoading),
                painterResource(R.drawable.image_placeholder),
                painterResource(R.drawable.image_error)
            )
        }
    }
}

@Composable
fun PlaceholderBackground(modifier: Modifier = Modifier) {
    // All sizing comes from the caller's modifier. The lower Spacer's weight(1f) fills space only
    // when that modifier gives the column a bounded height.
    Column(modifier = modifier) {
        // The two colors differ only in alpha (0x00 to 0xFF), giving a 60dp fade from transparent
        // to opaque F7F7F7 at the bottom edge.
        Spacer(
            modifier = Modifier
                .background(Brush.verticalGradient(listOf(Color(0x00F7F7F7), Color(0xFFF7F7F7))))
                .fillMaxWidth()
                .height(60.dp)
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(ColorPalette.pageBackground)
        )
    }
}
