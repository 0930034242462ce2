/*
 * Draws the search screen as a column: an optional tab row for the view model's search types, then
 * the page for the selected type. Tapping a tab writes vm.selectedIndex through
 * SearchItemModifier, and a derived state maps that index to a SearchEnum. Each SearchEnum gets
 * one Renderer, built on first use and cached, which then draws the body.
 */
package search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.Renderer
import app.compose.TabRow
import app.compose.drawTabIndicators
import app.compose.horizontalShade
import app.search.SearchVModel
import com.prisavex.online.data.activity.SearchEnum
import java.util.HashMap

@Composable
fun SearchPage(vm: SearchVModel) {
    // Remembered, so pagers and their state outlive recompositions; it is keyed by SearchEnum, so
    // each type has at most one pager.
    val pagerMap = remember { HashMap<SearchEnum, Renderer>() }

    val selectedIndex = vm.selectedIndex

    Column(
        Modifier.background(ColorPalette.color90)
    ) {
        // With a single search type there is nothing to switch, so no tabs are drawn and only that
        // type's page shows.
        if (vm.searchEnums.size > 1) {
            TabRow(
                selectedTabIndex = selectedIndex,
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalShade(),
                edgePadding = 24.dp,
                indicator = { posList ->
                    drawTabIndicators(vm.selectedIndex, posList)
                },
                divider = {}
            ) {
                vm.searchEnums.forEachIndexed { index, it ->
                    Column(
                        modifier = Modifier.composed {
                            // Built inside composed because createModifier calls remember, which
                            // gives each tab its own timestamp and interaction source.
                            SearchItemModifier(
                                delayMillis = 500,
                                index = index,
                                searchEnum = it,
                                selectedIndex = selectedIndex
                            ).createModifier(this)
                        },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Reading the state value here makes each tab's text restyle when the
                        // selection changes.
                        val selected = selectedIndex.value == index
                        Text(
                            text = it.title,
                            modifier = Modifier.padding(vertical = 12.dp),
                            color = if (selected) ColorPalette.color2 else ColorPalette.color18,
                            fontSize = if (selected) 16.sp else 14.sp,
                            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }

        // derivedStateOf reads vm.selectedIndex.value, so a tab tap updates this value and
        // recomposes the pager choice. For example, index 1 gives vm.searchEnums[1].
        val state = remember {
            derivedStateOf {
                vm.searchEnums[vm.selectedIndex.value]
            }
        }

        val searchEnumState = unwrapSearchEnum(state = state)
        // On a cache miss the matching pager is built and stored; on a hit the stored one is
        // reused. Types not listed, including any future ones, fall back to OfficeSubPager.
        val pager = pagerMap.getOrElse(searchEnumState) {
            when (unwrapSearchEnum(state)) {
                SearchEnum.SALE -> SaleSubPager(vm)
                SearchEnum.GARDEN -> GardenSubPager(vm)
                SearchEnum.RENT -> RentSubPager(vm)
                SearchEnum.NEWHOUSE -> NewHouseSearchPager(vm)
                SearchEnum.AUCTION -> AuctionSubPager(vm)
                else -> OfficeSubPager(vm)
            }.also {
                pagerMap[searchEnumState] = it
            }
        }

        // Draws the body for the selected search type below the tabs.
        pager.render()
    }

}

fun unwrapSearchEnum(state: State<SearchEnum>) = state.value
