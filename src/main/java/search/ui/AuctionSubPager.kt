/*
 * Drives the auction tab of the search screen, where a keyword field, a history list and a
 * suggestion list all lead into startSearch. Typing writes keywordState, and a debounced
 * snapshotFlow then asks viewModel.search for suggestions, with updateResults as the callback.
 * Submitting the field, tapping a history entry, tapping the result list or tapping a suggestion
 * card each passes a SearchBean to startSearch and logs a tracking event. startSearch routes by
 * the bean's bizType: sale and rent open native list pages through Navigator. Any other type
 * either hands the bean back to the top activity or opens an auction web search for the resolved
 * city.
 */
package search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import app.compose.ColorPalette
import app.search.SearchVModel
import app.state.EventTracker
import app.util.AppState
import app.util.resolve
import app.util.setResultAndFinish
import app.web.openWebPage
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.SaleListArgs
import com.prisavex.online.data.activity.SaleListPage
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.entity.CityEntity
import java.io.Serializable
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import navigation.Navigator
import navigation.Page

/**
 * Binds the SearchTab behaviour to SearchEnum.AUCTION, so searchEnum supplies the hint, the
 * history key and the tracking category used below.
 */
class AuctionSubPager(
    searchVModel: SearchVModel
) :  SearchTab(searchVModel, SearchEnum.AUCTION){

    @Composable
    override fun render() {
        // Query suggestions once the keyword has stopped changing for 300 ms
        LaunchedEffect(Unit) {
            // Collected once for the life of render; the effect restarts only if render leaves
            // composition.
            snapshotFlow { keywordState.value }
                .distinctUntilChanged()
                .debounce(300)
                .collect {
                    // Each distinct keyword that stays unchanged for 300 ms triggers one request,
                    // so typing a, ab and abc quickly yields a single search for abc.
                    viewModel.search(searchEnum, keywordState.value, ::updateResults)
                }
        }

        Column(modifier = Modifier.fillMaxSize()) {
            // onChange only writes keywordState, so no request is sent from here; the effect above
            // reacts to the new value.
            SearchFieldScreen(
                hintBlock = { searchEnum.hint },
                field = { keywordState.value },
                onChange = {
                    keywordState.value = it
                },
                onAction = {
                    startSearch(
                        SearchBean(
                            keyword = keywordState.value
                        )
                    )
                    EventTracker.SearchTracker.trackConfirmClick(searchEnum, keywordState.value)
                }
            )

            Box(modifier = Modifier.weight(1f).fillMaxSize()) {
                // History entries are SearchBeans, so a click reuses the stored bizType and routes
                // through startSearch like a suggestion.
                historySection(
                    historyList = historyList,
                    onClear = {
                       viewModel.clearHistory(searchEnum) {
                          // The local list is cleared only inside the callback given to
                          // clearHistory, so the shown history stays as it is unless that callback
                          // runs.
                          historyList.clear()
                       }
                    },
                    onItemClick = {
                        startSearch(it)
                        EventTracker.SearchTracker.trackHistoryClick(searchEnum, it)
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorPalette.pageBackground)
                        .padding(horizontal = 15.dp)
                )

                // Tapping the list builds a bean from the keyword alone, leaving bizType at
                // SearchBean's default, and that default picks the branch in startSearch.
                SearchResultList(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorPalette.pageBackground),
                    keyword = keywordState.value,
                    result = searchResults,
                    onClick = {
                        val searchBean = SearchBean(
                            keyword = keywordState.value
                        )
                        startSearch(searchBean)
                        EventTracker.SearchTracker.trackConfirmClick(searchEnum, keywordState.value)
                    },
                    placeholder = { searchBean ->
                        SearchEnumItemCard(keyword = keywordState.value, item = searchBean, searchEnum = searchEnum, modifier = Modifier
                            .composed {
                                // composed gives each card its own remembered lastClick and
                                // interaction source, so the click throttle works per card rather
                                // than being shared.
                                var lastClick by remember { mutableStateOf(0L) }
                                // indication = null means no press ripple is drawn on the card.
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = true,
                                    onClickLabel = null,
                                    role = null
                                ) {
                                    // Ignore clicks within 500 ms of the previous accepted one
                                    val currentTimeMillis = System.currentTimeMillis()
                                    // The first click at time T always passes because lastClick
                                    // starts at 0; a click at T+400 is dropped, and one at T+600
                                    // is accepted.
                                    if (currentTimeMillis - lastClick > 500) {
                                        startSearch(searchBean)
                                        EventTracker.SearchTracker.trackTermClick(searchBean)
                                        // Only accepted clicks move lastClick, so rapid repeated
                                        // taps don't extend the lockout window.
                                        lastClick = currentTimeMillis
                                    }
                                }
                            })
                    }
                )
            }
        }
    }

    /**
     * Compares bizType with the string form of the HouseTypeEnum values; clazz and args have no
     * initialisers and are assigned on each branch that reaches navigate.
     */
    private fun startSearch(it: SearchBean) {
        val clazz: KClass<*>
        val args: Serializable
        when (it.bizType) {
            HouseTypeEnum.SALE.toString() -> {
                clazz = SaleListPage::class
                args = SaleListArgs(keyword = it.keyword)
            }

            HouseTypeEnum.RENT.toString() -> {
                clazz = RentListPage::class
                args = RentListArgs(keyword = it.keyword)
            }

            else -> {
                val searchArgs = viewModel.searchArgs
                // A non-null searchEnum in the screen's args sends the bean to setResultAndFinish
                // on the top activity; if topActivity is null, nothing happens.
                if (searchArgs.searchEnum != null) {
                    AppState.topActivity?.setResultAndFinish(it)
                } else {
                    // Otherwise the keyword opens as an auction web search, using simplePinyin
                    // from the CityEntity that resolve returns.
                    val simplePinyin = resolve(CityEntity::class, null).simplePinyin
                    Navigator.openWebPage(
                        WebConfig.auctionSearchUrl(simplePinyin, it.keyword)
                    )
                }
                // Returns so that Navigator.navigate is skipped, since clazz and args are never set on
                // this path.
                return
            }
        }
        // The suppression covers the cast from KClass<*> to KClass<out Page<Any?>>, which the
        // runtime can't check because of type erasure.
        @Suppress("UNCHECKED_CAST")
        Navigator.navigate(clazz as KClass<out Page<Any?>>, args)
    }
}
