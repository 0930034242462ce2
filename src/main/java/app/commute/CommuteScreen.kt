/*
 * Builds a commute-based housing search screen in Jetpack Compose: a background image, title texts
 * and a card holding an address field and the travel-mode controls. CommuteAddressCard starts the
 * address name from CommutePreference and replaces it with the name of the PoiBean returned from
 * CommuteSearchPage. CommuteTypeRow keeps the travel mode and slider index in local Compose state.
 * It writes them to CommutePreference only when the confirm button is tapped while an address is
 * stored, then opens CommuteListPage. Both tap targets use the same 500 ms click debounce.
 */
package app.commute

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.R
import app.compose.showIconImage
import app.compose.TitleBar
import app.compose.ColorPalette
import app.compose.IconText
import app.compose.Spacing
import app.filter.CommuteSeekBar
import app.filter.CommuteTypeSelector
import navigation.Navigator
import com.prisavex.online.data.bean.map.PoiBean
import app.state.EventTracker.CommuteTracker
import app.util.showAppToast
import ad.compose.SearchField
import com.prisavex.online.data.activity.CommuteListPage
import com.prisavex.online.data.activity.CommuteSearchArgs
import com.prisavex.online.data.activity.CommuteSearchPage
import com.prisavex.online.data.bean.residence.CommuteType
import com.prisavex.online.data.preferences.CommutePreference

@Composable
fun CommuteAddressCard(modifier: Modifier = Modifier) {
    // The name is read from CommutePreference only on first composition and is null when no
    // address is stored. The same MutableState is handed to SearchField, so assigning it from the
    // navigation result recomposes the field.
    val value = remember { mutableStateOf(CommutePreference.getAddress()?.name) }
    Box(modifier.fillMaxSize().background(ColorPalette.color90)) {
        showIconImage(R.mipmap.commute_header_bg, Modifier.fillMaxWidth(), ContentScale.FillWidth)
        Column {

            TitleBar("", Modifier.statusBarsPadding(), ColorPalette.color90, showBottomLine = false)

            Text(
                text = "通勤找房",
                modifier = Modifier.padding(start = 17.dp, top = 12.dp),
                color = ColorPalette.color90,
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = "设置公司/常用地点，快速发现附近房源",
                modifier = Modifier.padding(start = 17.dp, top = 6.dp),
                color = ColorPalette.color90,
                fontSize = 12.sp
            )

            // The first padding insets the card 8dp from the screen edges before its background is
            // drawn. The trailing padding(19.dp) then insets the content inside that background,
            // and only the top corners are rounded.
            Column(
                Modifier
                    .padding(start = 8.dp, top = 23.dp, end = 8.dp)
                    .fillMaxWidth()
                    .background(ColorPalette.color90, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                    .padding(19.dp)
            ) {
                SearchField(
                    value,
                    "请输入公司/常用地点",
                    Modifier
                        .height(42.dp)
                        .background(ColorPalette.inputBackground, Spacing.spacingMedium)
                        .composed {
                            var lastClickTime by remember { mutableStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null
                            ) {
                                // ignore clicks within 500 ms of the previous one
                                val currentTimeMillis = System.currentTimeMillis()
                                // lastClickTime starts at 0, so the first tap always passes. With
                                // taps at 1000 and 1300 ms, the second gives 300, which is not
                                // above 500, and is dropped. lastClickTime stays 1000, so a tap at
                                // 1501 passes.
                                if (currentTimeMillis - lastClickTime > 500) {
                                    // The callback gets a nullable PoiBean; a null result leaves
                                    // the shown name unchanged.
                                    Navigator.navigate(CommuteSearchPage::class, CommuteSearchArgs()).onResult<PoiBean> {
                                        it?.also {
                                            value.value = it.name
                                        }
                                    }

                                    // Tracking and the timestamp update run as soon as navigation
                                    // is requested, not when the search result comes back.
                                    CommuteTracker.trackSetCompanyClick()
                                    lastClickTime = currentTimeMillis
                                }
                            }
                        },
                    false,
                    false
                )

                CommuteTypeRow()
            }
        }
    }
}


@Composable
fun CommuteTypeRow(modifier: Modifier = Modifier) {

    // The mode chosen in the selector lives only in this state until the confirm button saves it.
    var type by remember { mutableStateOf(CommutePreference.getType()) }

    // Keyed on type: each mode change creates a fresh state from CommutePreference.getIndex(). The
    // slider therefore returns to the stored index instead of keeping the position picked for the
    // previous mode.
    val index = remember(type) { mutableStateOf(CommutePreference.getIndex()) }


    Column(
        modifier = modifier
            .padding(top = 27.dp, bottom = 12.dp)
    ) {
        Text(text = "通勤方式/时间", color = ColorPalette.color4, fontSize = 15.sp)


        CommuteTypeSelector(type = type,
            onChanged = {
                type = it
                CommuteTracker.trackSetCommuteTypeClick(it)
            })



        // The seek bar and this composable share the index state. The seek bar's writes drive the
        // bus hint text and the value saved on confirm, while seekData and unit switch with the
        // mode.
        CommuteSeekBar(
            initialProgress = index.value,
            progress = index,
            seekData = type.options,
            unit = type.unit,
            modifier = Modifier
                .padding(top = 30.dp)
                .fillMaxWidth()
        )

        // The weighted spacer takes the Column's leftover height, pushing the hint and button
        // toward its bottom.
        Spacer(Modifier.weight(1f))

        // The hint appears only for the bus mode and shows the option at the current index. For
        // example, options [15, 30, 45] with index 1 show 30.
        if (type == CommuteType.Bus) {
            IconText(
                "公交/地铁${type.options[index.value]}分钟内到达",
                TextStyle(color = ColorPalette.hintColor, fontSize = 12.sp),
                Modifier.align(Alignment.CenterHorizontally),
                painterResource(R.drawable.ic_commute_bus_hint),
                iconSpacing = 4.dp
            )
        }


        Text(text = "查看附近房源",
            color = ColorPalette.color90,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 12.dp)
                .composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null
                    ) {
                        // ignore clicks within 500 ms of the previous one
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime > 500) {
                            // This checks the stored address in CommutePreference, not the name
                            // state held by CommuteAddressCard.
                            if (CommutePreference.getAddress() == null) {
                                showAppToast("设置地点，快速查找附近房源")
                            } else {

                                // Mode and index are persisted only on this path, and before
                                // CommuteListPage is opened.
                                CommutePreference.setType(value = type)
                                CommutePreference.setIndex(i = index.value)

                                Navigator.navigate(CommuteListPage::class)
                                CommuteTracker.trackViewNearbyHouseClick()
                            }
                            // The timestamp is updated in both branches, so repeated taps without
                            // an address also can't stack toasts within 500 ms.
                            lastClickTime = currentTimeMillis
                        }
                    }
                }
                .fillMaxWidth()
                .background(ColorPalette.buttonBackground, Spacing.spacingMedium)
                .padding(vertical = 12.dp)
        )
    }
}
