/*
 * Renders four referral promotion widgets (a banner, a scrolling marquee card, a plain card and an
 * image header), each driven by a nullable ReferralTrafficBean. Each widget emits nothing when the
 * bean is null. Taps send bean.jumpUrl to the caller's click callback, and nothing is sent when
 * jumpUrl is null. Each clickable area keeps its own last-click timestamp in remembered state
 * inside a composed modifier, so the debounce is separate for each element. The marquee widget
 * builds a near-endless list that cycles through the bean's marquee entries, and a LaunchedEffect
 * steps it forward unless a shared paused flag from LocalLaunchedFlag is set.
 */
package ad.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.ad.ReferralTrafficBean
import com.prisavex.online.R
import app.compose.loadImage
import app.compose.showIconImage
import app.compose.ButtonShape
import app.compose.CardShape
import app.compose.ColorPalette
import app.compose.IconText
import app.compose.LocalLaunchedFlag
import kotlinx.coroutines.delay

@Composable
fun ReferralTrafficBanner(
    title: String?,
    bean: ReferralTrafficBean?,
    click: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The early return emits no layout at all, so the caller's modifier, including any padding,
    // takes no space when bean is null.
    bean?:return
    // The whole banner is clickable. The 15 dp end padding sits outside the content, which leaves
    // room for the title badge that is pushed past the top-end corner.
    Box(modifier
        .padding(end = 15.dp)
        .composed {
            // clicks within 500 ms of the last handled one are ignored
            var lastClickTime by remember { mutableStateOf(0L) }
            // Passing null for indication shows no ripple. The interaction source is remembered so
            // it survives recomposition.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClickLabel = null,
                role = null
            ) {
                // Example: if a click was handled at 1000 ms, a tap at 1400 ms gives 400 and is
                // dropped, with lastClickTime staying at 1000. A tap at 1501 ms gives 501 and is
                // handled. A gap of exactly 500 ms is dropped.
                val curr = System.currentTimeMillis()
                if (curr - lastClickTime > 500){
                    bean.jumpUrl?.let { click(it) }
                    // This is updated even when jumpUrl is null, so a tap that sends nothing still
                    // starts a new 500 ms window.
                    lastClickTime = curr
                }
            }
        }
    ) {
        IconText(bean.btnText, style = TextStyle(color = ColorPalette.TextPrimary, fontSize = 10.sp),
            endIcon = painterResource(R.drawable.ic_referral_banner))
        // The badge appears only for a non-null, non-empty title. The offset of 13 dp right and 5
        // dp up moves it past the Box's top-end corner into the end padding.
        if (!title.isNullOrEmpty()) {
            Text(modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(13.dp, (-5).dp)
                .background(Brush.horizontalGradient(listOf(Color(0xFFFF7919), Color(0xFFFF4019))), CardShape)
                .padding(horizontal = 4.dp, vertical = 2.dp), text = title, color = ColorPalette.White,
                fontSize = 8.sp, fontWeight = FontWeight.Normal)
        }

    }

}

@Composable
fun DetailMarqueeReferralTraffic(
    bean: ReferralTrafficBean?,
    click: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    bean?:return
    // takeIf maps an empty list to null, so a null list and an empty list both render nothing.
    // This also ensures marquees.size is above zero for the modulo below.
    val marquees = bean.marquees?.takeIf {
        it.isNotEmpty()
    }?:return
    val listState = rememberLazyListState()
    // The same height is used for each row and for a viewport of two rows, so exactly two entries
    // are visible at once.
    val itemHeight = 43.dp
    Column(modifier = modifier
        .background(ColorPalette.White, CardShape)
        .padding(horizontal = 12.dp, vertical = 19.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(bean.title, color = ColorPalette.TextPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.weight(1f))
            IconText(bean.desc,
                style = TextStyle(color = ColorPalette.TextSecondary, fontSize = 12.sp, fontWeight = FontWeight.Normal),
                startIcon = painterResource(R.drawable.ic_referral_desc), iconSpacing = 4.dp)
        }
        // User scrolling is disabled, so only the LaunchedEffect below moves this list.
        LazyColumn(Modifier
            .padding(top = 11.dp)
            .height(itemHeight * 2), state = listState, userScrollEnabled = false) {
            // Int.MAX_VALUE items, indexed modulo the list size, make the list cycle without end.
            // Example: with 3 entries, index 4 shows marquees[1].
            items(Int.MAX_VALUE) {index ->
                MarqueeItem(marquees[index % marquees.size], itemHeight)
            }
        }
        Text(bean.btnText, modifier = Modifier
            .padding(top = 11.dp)
            .composed {
                // clicks within 500 ms of the last handled one are ignored
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClickLabel = null,
                    role = null
                ) {
                    val curr = System.currentTimeMillis()
                    if (curr - lastClickTime > 500) {
                        bean.jumpUrl?.let { click(it) }
                        lastClickTime = curr
                    }
                }
            }
            .fillMaxWidth()
            .background(ColorPalette.ButtonBackground, ButtonShape)
            .padding(vertical = 12.dp), color = ColorPalette.ButtonText, fontSize = 13.sp,
            fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
    // Only the holder is captured here. Its value is read on every cycle of the loop, so pausing
    // or resuming takes effect without restarting the effect.
    val marqueePaused = LocalLaunchedFlag.current
    // advances the marquee by one item per cycle unless paused
    LaunchedEffect(listState, bean){
        while (true){
            delay(750)
            if (!marqueePaused.value) {
                // The target is counted from the current first visible index, so a step from item
                // 5 goes to item 6. The index only grows and never wraps, relying on the huge item
                // count.
                listState.animateScrollToItem(listState.firstVisibleItemIndex + 1)
            }
            delay(750)
        }
    }
}

@Composable
fun ReferralTrafficCard(bean: ReferralTrafficBean?, click: (String) -> Unit, modifier: Modifier = Modifier) {
    // A null bean renders nothing.
    bean?:return
    Box(modifier
        .background(ColorPalette.White, CardShape)) {
        // matchParentSize stretches the background image over the Box without letting it affect
        // the Box's size. The Column below decides the size.
        showIconImage(R.drawable.bg_referral_card, modifier = Modifier.matchParentSize(), contentScale = ContentScale.Fit)
        Column(Modifier.padding(horizontal = 12.dp, vertical = 19.dp)) {
            Row {
                showIconImage(R.drawable.ic_referral_card)
                Column(Modifier.padding(start = 8.dp)) {
                    // The title is limited to one ellipsized line, while the description may wrap
                    // over any number of lines.
                    Text(bean.title, color = ColorPalette.CardTitle, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1)
                    Text(bean.desc, modifier = Modifier.padding(top = 2.dp), color = ColorPalette.CardDesc,
                        fontSize = 11.sp, lineHeight = 15.sp)
                }
            }
            // Only this button is clickable here, whereas the banner and the header make their
            // whole area clickable.
            Text(bean.btnText, modifier = Modifier
                .padding(top = 15.dp)
                .composed {
                    // clicks within 500 ms of the last handled one are ignored
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null
                    ) {
                        val curr = System.currentTimeMillis()
                        if (curr - lastClickTime > 500) {
                            bean.jumpUrl?.let { click(it) }
                            lastClickTime = curr
                        }
                    }
                }
                .fillMaxWidth()
                .background(ColorPalette.ButtonBackground, ButtonShape)
                .padding(vertical = 12.dp), color = ColorPalette.ButtonText, fontSize = 13.sp,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        }
    }
}

@Composable
fun ReferralTrafficHeader(bean: ReferralTrafficBean?, icon: Int, click: (String) -> Unit, modifier: Modifier = Modifier) {
    bean?:return
    // The whole header is one debounced click target that sends jumpUrl.
    Box(modifier = modifier
        .composed {
            // clicks within 500 ms of the last handled one are ignored
            var lastClickTime by remember { mutableStateOf(0L) }
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClickLabel = null,
                role = null
            ) {
                val curr = System.currentTimeMillis()
                if (curr - lastClickTime > 500) {
                    bean.jumpUrl?.let { click(it) }
                    lastClickTime = curr
                }
            }
        }) {
        // The image spans the full width and scales its height to match, so it sets the Box's
        // height. The Column then matches that size and centres the text vertically over the
        // image.
        showIconImage(icon, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
        Column(Modifier
            .padding(start = 19.dp)
            .matchParentSize(),
            verticalArrangement = Arrangement.Center) {
            Text(bean.title, color = ColorPalette.HeaderTitle, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(bean.desc, modifier = Modifier.padding(top = 2.dp), color = ColorPalette.HeaderDesc, fontSize = 11.sp)
            // The button is drawn with a gradient pill background, but it has no click handler of
            // its own, so taps on it go to the header's handler.
            Text(bean.btnText, modifier = Modifier
                .padding(top = 12.dp)
                .background(Brush.verticalGradient(listOf(ColorPalette.GradientStart, ColorPalette.GradientEnd)),
                    CircleShape)
                .padding(horizontal = 15.dp, vertical = 5.dp), color = ColorPalette.White, fontSize = 12.sp,
                fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * The row height equals the marquee's itemHeight, which keeps exactly two rows in the two-row
 * viewport. The avatar loads from headPicUrl and shows the default avatar as a placeholder. The
 * content text is limited to one line with an ellipsis inside a rounded 35 dp pill.
 */
@Composable
private fun MarqueeItem(item: ReferralTrafficBean.MarqueeItem, height: Dp) {
    Row(modifier = Modifier
        .height(height),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically) {
        loadImage(item.headPicUrl, modifier = Modifier
            .size(31.dp)
            .clip(CircleShape),
            placeholder = painterResource(R.drawable.ic_default_avatar)
            )
        Box(Modifier
            .height(35.dp)
            .background(ColorPalette.ItemBackground, CircleShape)
            .padding(horizontal = 12.dp), contentAlignment = Alignment.Center) {
            Text(item.content, color = ColorPalette.TextPrimary, fontSize = 12.sp, overflow = TextOverflow.Ellipsis,
                maxLines = 1)
        }
    }
}
