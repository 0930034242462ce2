/*
 * Draws two blocks for the rental home screen: a commute card and a row of five shortcut buttons,
 * both built from shared palette and image helpers. The commute card is shown only when a module
 * check run in `produceState` allows it. Its text comes from the address, type and index saved in
 * `CommutePreference`. Each shortcut runs its tracking block through `singleClick` and then opens
 * a page through `Navigator`. The nearby shortcut first checks location services, then asks for
 * permission, then compares the located city with the selected `CityEntity` before it navigates.
 */
package online.ui.compose

import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.base.launch
import com.prisavex.online.data.activity.CommuteListPage
import com.prisavex.online.data.activity.CommuteSettingPage
import com.prisavex.online.data.activity.MapArgs
import com.prisavex.online.data.activity.MapPage
import com.prisavex.online.data.activity.NearByHouseArgs
import com.prisavex.online.data.activity.NearByHousePage
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.bean.BizModuleEnum
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.CommuteType
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.preferences.CommutePreference
import com.prisavex.online.R
import app.compose.ColorPalette
import app.compose.IconText
import app.compose.LocalActivity
import app.compose.shadow
import app.compose.singleClick
import app.compose.showIconImage
import search.currentLocation
import navigation.Navigator
import repository.ExpandRepo
import app.state.EventTracker
import app.util.ensureLocationServiceEnabled
import app.util.resolve
import app.util.requestPermissionDialog
import app.util.showAppToast

/**
 * Stacks a 42dp icon above a 12sp label, both centred. The caller's modifier carries the weight
 * and the click handler, so the whole column is the tap target.
 */
@Composable
private fun RentMenuItem(
    @DrawableRes icon: Int,
    label: String,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        showIconImage(id = icon, modifier = Modifier.size(42.dp))
        Text(
            text = label,
            modifier = Modifier
                .padding(top = 6.dp),
            color = ColorPalette.textPrimary,
            fontSize = 12.sp
        )
    }
}

@Composable
internal fun RentHomeCommute(
    modifier: Modifier = Modifier
) {
    // The state starts as false, so the card is hidden on the first frame. It appears only after
    // `isShowModel` returns true, and it stays hidden if that returns false.
    val isShowCommute = produceState(initialValue = false) {
        value =
            resolve(ExpandRepo::class).isShowModel(BizModuleEnum.Commute)
    }.value
    if (!isShowCommute) return

    // These are read straight from preferences on each recomposition and are not observed. A
    // change made on the settings page shows here only when this composable recomposes.
    val address = CommutePreference.getAddress()
    val type = CommutePreference.getType()
    Box(
        modifier = modifier.padding(horizontal = 19.dp, vertical = 4.dp)
    ) {
        // The image is scaled to the full width and sets the card's height. The Row below uses
        // `matchParentSize` to lay itself over the image, so the card is exactly as tall as the
        // image.
        showIconImage(
            id = R.drawable.rent_commute_bg,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        // The whole card opens the commute settings
        Row(
            modifier = Modifier
                .matchParentSize()
                .singleClick(trackBlock = { EventTracker.RentHomeTracker.trackCommuteSetClick() }) {
                    Navigator.navigate(CommuteSettingPage::class)
                }
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 19.dp)
                    .align(Alignment.CenterVertically)
            ) {
                // Shows the saved address name, or the prompt to set a company or common address
                // when nothing is saved.
                Text(
                    text = address?.name ?: "设置公司/常用地址",
                    color = ColorPalette.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
                // With no saved address, the line is a fixed sample with "30" in the highlight
                // colour. With an address, the middle part is the option the stored index picks
                // from the type's options, and the prefix and suffix depend on the type.
                val text = buildAnnotatedString {
                    if (address == null) {
                        append("公交")
                        withStyle(
                            SpanStyle(color = ColorPalette.highlight)
                        ) {
                            append("30")
                        }
                        append("分钟直达公司")
                    } else {
                        // The `Near` type reads as a distance followed by the type's own unit.
                        // Every other type reads as bus minutes to the company.
                        append(if (type == CommuteType.Near) "距离公司" else "公交")
                        withStyle(
                            style = SpanStyle(ColorPalette.highlight)
                        ) {
                            // The stored index must be a valid position in the current type's
                            // `options` list.
                            append(type.options[CommutePreference.getIndex()])
                        }
                        append(if (type == CommuteType.Near) type.unit else "分钟直达公司")
                    }
                }
                Text(
                    text = text,
                    modifier = Modifier.padding(top = 2.dp),
                    color = ColorPalette.textSecondary,
                    fontSize = 11.sp
                )
            }
            // Opens the commute results once an address is set, otherwise the settings
            IconText(
                "查找房源",
                TextStyle(color = ColorPalette.buttonText, fontSize = 11.sp),
                Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 19.dp)
                    .singleClick(trackBlock = { EventTracker.RentHomeTracker.trackCommuteViewHouseClick() }) {
                        // `address` is the value captured at the last composition, so the target
                        // page follows what the card is currently showing.
                        Navigator.navigate(
                            if (address != null) CommuteListPage::class else CommuteSettingPage::class
                        )
                    }
                    .height(27.dp)
                    .shadow(ColorPalette.shadow.copy(alpha = 0.1f), 13.5.dp)
                    .background(ColorPalette.buttonBackground, CircleShape)
                    .padding(horizontal = 8.dp),
                painterResource(R.mipmap.rent_commute_search)
            )
        }
    }
}

@Composable
fun RentHomeMenu(
    houseType: HouseTypeEnum = HouseTypeEnum.RENT,
    modifier: Modifier = Modifier
) {
    // Without a hosting activity the menu draws nothing, because the nearby shortcut needs one to
    // launch its coroutine.
    val activity = LocalActivity.current ?: return

    // There are five items and each has weight 1f, so each gets a fifth of the row's width after
    // the 8dp side padding.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .height(94.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        RentMenuItem(
            icon = R.drawable.rent_menu_nearby,
            label = "附近找房",
            modifier = Modifier
                .weight(1f)
                .singleClick(trackBlock = { EventTracker.RentHomeTracker.trackNearbyHouseClick() }) {
                    // The steps run in order inside a coroutine on the activity. If location
                    // services are off, it stops before the permission dialog ever shows.
                    activity.launch {
                        val ensureLocationServiceEnabled = ensureLocationServiceEnabled()
                        if (!ensureLocationServiceEnabled) return@launch
                        requestPermissionDialog {
                            val locationBean = currentLocation()
                            // The if/else chain is an expression that yields the toast text. Only
                            // the success branch returns early and skips the toast. For example, a
                            // located name "Hangzhou City" contains a selected name "Hangzhou", so
                            // it navigates. A located name of null shows the failure message, and
                            // any other city shows the mismatch message.
                            if (locationBean?.cityName == null) {
                                "获取定位城市失败！"
                            } else if (locationBean.cityName.contains(
                                    resolve(CityEntity::class).name
                                )
                            ) {
                                Navigator.navigate(
                                    NearByHousePage::class,
                                    NearByHouseArgs(
                                        location = locationBean
                                    )
                                )
                                return@requestPermissionDialog
                            } else {
                                "当前定位城市与所选城市不一致！"
                            }.let { showAppToast(it) }
                        }
                    }
                }
        )
        RentMenuItem(
            icon = R.drawable.rent_menu_map,
            label = "地图找房",
            modifier = Modifier
                .weight(1f)
                .singleClick(trackBlock = { EventTracker.RentHomeTracker.trackMapFindHouseClick() }) {
                    // The current `houseType` is passed as the map's business type, so the same
                    // menu can open the map for other house types.
                    Navigator.navigate(
                        MapPage::class,
                        MapArgs(bizType = houseType)
                    ) {
                        // Together these flags bring an existing map page back to the top of the
                        // task when there is one. The activities above it are closed, and the
                        // existing map receives the new intent instead of a second map page being
                        // created.
                        it.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                    }
                }

        )

        RentMenuItem(
            icon = R.drawable.rent_menu_one_room,
            label = "一居室",
            modifier = Modifier
                .weight(1f)
                .singleClick(trackBlock = { EventTracker.RentHomeTracker.trackOneBedroomClick() }) {
                    // Each room-count shortcut opens the same list page. Only the filter codes in
                    // `RentListArgs` differ between them.
                    Navigator.navigate(
                        RentListPage::class,
                        RentListArgs(
                            filter = listOf("b1")
                        )
                    )
                }
        )

        RentMenuItem(
            icon = R.drawable.rent_menu_two_room,
            label = "二居室",
            modifier = Modifier
                .weight(1f)
                .singleClick(trackBlock = { EventTracker.RentHomeTracker.trackTwoBedroomClick() }) {
                    Navigator.navigate(
                        RentListPage::class,
                        RentListArgs(
                            filter = listOf("b2")
                        )
                    )
                }
        )

        RentMenuItem(
            icon = R.drawable.rent_menu_three_room,
            label = "三居室+",
            modifier = Modifier
                .weight(1f)
                .singleClick(trackBlock = { EventTracker.RentHomeTracker.trackThreeBedroomPlusClick() }) {
                    // This shortcut passes four codes in one list, so the list page receives
                    // several filter values at once.
                    Navigator.navigate(
                        RentListPage::class,
                        RentListArgs(
                            filter = listOf("b3", "b4", "b5", "b8")
                        )
                    )
                }
        )

    }
}
