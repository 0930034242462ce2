/*
 * Shows a single tappable hint row saying the search keyword may belong to another business type,
 * and on tap opens the new-house or garden list page for that keyword. Both inputs are read
 * through lambdas while composing, and nothing is drawn unless the keyword is non-blank and an
 * alternative type is present. A timestamp remembered inside a composed modifier debounces
 * repeated taps.
 */
package app.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.spacingSmall
import com.prisavex.online.R
import com.prisavex.online.data.activity.GardenListArgs
import com.prisavex.online.data.activity.GardenListPage
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.NewHouseListPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.RecommendBizType
import navigation.Navigator

/**
 * Any failed check returns early, so the composable emits nothing and leaves no empty gap in the
 * parent layout.
 */
@Composable
internal fun BizTypeSuggestionContent(
    keyword:() -> String?,
    otherBizType:() -> RecommendBizType?,
    modifier: Modifier = Modifier,
){
    val keyword0 = keyword() ?: return
    // A whitespace-only keyword counts as absent, so the hint never quotes an empty search.
    if (keyword0.isBlank()) return
    val otherBizType0 = otherBizType() ?: return
    // The first padding comes before the background, so it acts as an outer margin; the second
    // padding is the inner spacing inside the tinted area drawn with the spacingSmall shape.
    Row(modifier = modifier
            .padding(horizontal = 20.dp, vertical = 5.dp)
            .fillMaxWidth()
            .background(Color(0xFFFFFBF4), spacingSmall)
            .padding(horizontal = 15.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ){
        // weight(1f) gives the text the remaining width so the arrow stays pinned at the end;
        // maxLines 1 with ellipsis cuts off a long keyword.
        Text(
            text = "您搜索的“${keyword0}”可能是${otherBizType0.desc}，点击查看",
            modifier = Modifier.weight(1f).composed {
                // Ignore clicks that follow the previous handled click within 500 ms
                var lastClickTime by remember { mutableStateOf(0L) }
                // Positional arguments are the interaction source, indication null so no ripple is
                // drawn, enabled true, and no click label or role.
                clickable(remember { MutableInteractionSource() }, null, true, null, null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // lastClickTime starts at 0, so the first tap always passes; with a handled
                    // tap at 1000 ms, a tap at 1400 ms is ignored (400 is not above 500), while
                    // one at 1501 ms is handled.
                    if (currentTimeMillis - lastClickTime > 500) {
                        if (otherBizType0.name == HouseTypeEnum.NEWHOUSE.name){
                            Navigator.navigate(NewHouseListPage::class, NewHouseListArgs(keyword0))
                        } else if (otherBizType0.name == HouseTypeEnum.GARDEN.name){
                            Navigator.navigate(GardenListPage::class, GardenListArgs(keyword0))
                        }
                        // Only handled taps update the timestamp, so ignored taps do not extend
                        // the window.
                        lastClickTime = currentTimeMillis
                    }
                }
            }, color = ColorPalette.color48, fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 1)
        // The arrow is decorative: a null contentDescription makes accessibility services skip it,
        // and the tint matches the text.
        Icon(painter = painterResource(R.drawable.ic_right_arrow),
            contentDescription = null,
            modifier = Modifier.size(13.dp, 13.dp),
            tint = ColorPalette.color48)
    }
}
