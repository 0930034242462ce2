/*
 * Builds the commute-based residence screen: a search bar that cannot be edited and opens a rent
 * list page, filter rows, a filter popup, and a paged list of house cards with pull-to-refresh.
 * ResidenceMainContent is the public entry point. It hosts ResidenceListScreen, which draws each
 * bean through ResidenceItemRenderer, and that adds a commute label through showCommuteLabel and
 * showCommuteText. All of them read one shared CommuteListViewModel for the pager, the filter
 * state, the commute option, the address and bus times. Confirming a commute filter stores the new
 * commuteOption before refreshFilter runs, so later labels read the new setting.
 */
package app.commute

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.state.EventTracker
import app.auction.HouseCard
import app.auction.ResidenceItemData
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.compose.LocalLaunchedFlag
import app.compose.PageLazyColumn
import app.compose.placeholder
import app.compose.rememberScrollStatus
import app.analytics.FilterSuccessEvent
import com.prisavex.online.R
import app.search.ui.SearchBar
import app.util.formatNumber
import app.compose.showIconImage
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.filter.FilterTypeEnum
import com.prisavex.online.data.bean.residence.CommuteType
import com.prisavex.online.data.bean.residence.ResidenceBean
import filter.CommuteSetting
import house.filter.FilterList
import house.filter.FilterPopup
import house.filter.QuickFilterRow
import navigation.Navigator

@Composable
private fun ResidenceListScreen(vm: CommuteListViewModel, modifier: Modifier = Modifier) {
    // Pull-to-refresh calls pager.refresh, and HandleStateContent shows the list through the view
    // model's paging controller.
    KFRefreshLayout(
        onRefresh = { vm.pager.refresh() },
        modifier = modifier.fillMaxSize(),
    ) {
        HandleStateContent(handle = vm.pagingController, modifier = Modifier.fillMaxSize()) {
            PageLazyColumn(pageListState = vm.pager, modifier = Modifier.fillMaxSize()) {
                // The list is ordered as an optional shared empty item, then the pager items, an
                // optional shared title item when isHasMore is true, and then residenceList. Each
                // itemsIndexed block counts from 0, so the first item of each block is drawn
                // without a divider.
                if (vm.isLoading3) {
                    item(content = ListingSingletons.emptyItemLambda)
                }
                itemsIndexed(vm.pager.items) { i, bean ->
                    ResidenceItemRenderer(vm, bean, i)
                }
                if (vm.isHasMore) {
                    item(content = ListingSingletons.titleLambda)
                }
                itemsIndexed(vm.residenceList) { i, bean ->
                    ResidenceItemRenderer(vm, bean, i)
                }
            }
        }
    }
}

@Composable
private fun ResidenceItemRenderer(vm: CommuteListViewModel, bean: ResidenceBean, index: Int) {
    Column(Modifier) {
        // The thin divider goes above every item except the first, so no line sits at the top of a
        // block.
        if (index != 0) {
            Spacer(
                Modifier.padding(horizontal = 20.dp).fillMaxWidth().height(0.5.dp)
                    .background(ColorPalette.DividerColor)
            )
        }
        val data = ResidenceItemData.create(bean)
        HouseCard(
            data = data,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp).composed {
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClickLabel = null,
                    role = null,
                ) {
                    // Ignores clicks that follow the last handled one within 500 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // lastClickTime starts at 0, so the first click passes. For example, a click
                    // at 10000 ms navigates and stores 10000. A click at 10400 is only 400 ms
                    // later and is ignored, while one at 10600 passes.
                    if (currentTimeMillis - lastClickTime > 500) {
                        val args = ResidenceDetailArgs(vm.houseType, bean.id, bean)
                        Navigator.navResidenceDetail(args)
                        EventTracker.HouseClickTracker.trackHouseClickMap(bean.fmtLogParams)
                        // The timestamp is updated only for handled clicks, so ignored clicks do
                        // not push the window forward.
                        lastClickTime = currentTimeMillis
                    }
                }
            },
        ) {
            showCommuteLabel(vm, bean)
        }
    }
}

@Composable
fun ResidenceMainContent(vm: CommuteListViewModel, modifier: Modifier = Modifier) {
    Column(modifier.background(ColorPalette.BackgroundColor)) {
        val title: AnnotatedString? = null
        // resultLabel starts as null and is shared with SearchBar as state.
        val resultLabel = remember { mutableStateOf(title) }
        SearchBar(vm.houseType, resultLabel, { bean ->
            if (bean != null) {
                // Formatted filters take precedence over the keyword, and a null bean does not
                // navigate.
                val args = if (bean.getFmtFilters().isNotEmpty()) {
                    RentListArgs(filter = bean.getFmtFilters())
                } else {
                    RentListArgs(keyword = bean.keyword)
                }
                Navigator.navigate(RentListPage::class, args)
            }
        }, editable = false)
        Box {
            Column {
                // The filter rows exist only while filterState is non-null. They receive lambdas,
                // so the state is read inside those composables.
                if (vm.filterState != null) {
                    FilterList({ vm.filterState })
                    QuickFilterRow(
                        { vm.filterState?.getOptionFilter() },
                        { vm.refreshFilter() },
                        Modifier.height(46.dp),
                    )
                }
                // LocalLaunchedFlag is provided from the scroll status of the pager's
                // lazyListState to everything inside the list.
                CompositionLocalProvider(LocalLaunchedFlag provides rememberScrollStatus(vm.pager.lazyListState)) {
                    ResidenceListScreen(vm)
                }
            }
            // The popup is declared after the Column inside the Box, so it draws over the filters
            // and list. The data is cast to CommuteSetting only for the Commute type. A reset
            // still refreshes but skips tracking and FilterSuccessEvent.
            FilterPopup({ vm.filterState }, confirm = { filterData, isReset ->
                if (filterData.type == FilterTypeEnum.Commute) {
                    vm.commuteOption = filterData.data as CommuteSetting
                }
                vm.refreshFilter()
                if (!isReset) {
                    EventTracker.FilterTracker.trackFilter(vm.houseType, filterData.type, filterData.getFilter())
                    FilterSuccessEvent()
                }
            })
        }
    }
}

@Composable
private fun showCommuteLabel(vm: CommuteListViewModel, bean: ResidenceBean) {
    val icon: Int
    val text: AnnotatedString
    // icon and text are assigned once in each branch. A Near option shows the distance to the view
    // model's address, and any other type shows a bus time.
    if (vm.commuteOption.type == CommuteType.Near) {
        icon = R.drawable.ic_commute_distance
        text = buildAnnotatedString {
            append("距离${vm.address?.name}")
            // Distances of 1000 or more are shown in kilometres, so 1500 becomes 1.5 and is
            // formatted with pattern 0.#. Smaller values such as 800 are shown as the raw integer
            // in metres. Only the number is highlighted; the unit returned by the if expression is
            // appended without the style.
            val unit = if (bean.commutingDistance >= 1000) {
                withStyle(SpanStyle(color = ColorPalette.HighlightColor)) {
                    append((bean.commutingDistance / 1000f).formatNumber("0.#"))
                }
                "公里"
            } else {
                withStyle(SpanStyle(color = ColorPalette.HighlightColor)) {
                    append(bean.commutingDistance.toString())
                }
                "米"
            }
            append(unit)
        }
    } else {
        // The result of busTimeFor is remembered with bean as the key, so it is computed again
        // only when the bean changes.
        val time by remember(bean) { vm.busTimeFor(bean) }
        icon = R.drawable.ic_commute_time
        text = time
    }
    showCommuteText(
        icon,
        text,
        modifier = Modifier.padding(top = 4.dp)
            .placeholder(bean.isPlaceholder, placeholderModifier = Modifier.fillMaxWidth(0.6f)),
    )
}

@Composable
private fun showCommuteText(icon: Int, text: AnnotatedString, modifier: Modifier = Modifier) {
    // The icon is 13 dp and tinted, with a 2 dp gap before the text. The text is one 11 sp line
    // that is cut with an ellipsis when it is too long.
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        showIconImage(icon, modifier = Modifier.size(13.dp), colorFilter = ColorFilter.tint(ColorPalette.Color28))
        Text(
            text,
            color = ColorPalette.Color29,
            fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
