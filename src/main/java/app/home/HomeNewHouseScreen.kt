/*
 * Renders the new-house home tab: a header (banner or spacer, menu grid, title), then a filter bar
 * and paged house list, with a floating filter panel. All of it sits inside pull-to-refresh, and a
 * search bar is composed after it. Layout positions are shared through the view model. The menu
 * grid writes menuTop and the search bar writes searchBarBottom, both in root pixels. Together
 * they set the refresh indicator offset, the nested-scroll offset and when the search bar paints
 * its background. A city change restarts the refresh effect and, through key(city), rebuilds the
 * filter and list content.
 */
package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import compose.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.activity.SearchArgs
import com.prisavex.online.data.activity.SearchPage
import com.prisavex.online.data.activity.SelectCityPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.entity.CityEntity
import app.analytics.FilterSuccessEvent
import app.analytics.HomeChooseCityEvent
import app.analytics.HomeSearchEvent
import app.compose.ColorPalette
import app.compose.LocalFlag
import app.compose.NestScrollColumn
import app.compose.PageLazyColumn
import app.compose.PageListHolder
import app.compose.StatusPage
import app.compose.RefreshLayout
import app.compose.shadow
import app.compose.contentType
import app.compose.RoundShape
import app.state.EventTracker
import app.state.SessionStore
import app.util.statusBarHeightDp
import kotlinx.collections.immutable.toPersistentList
import house.filter.FilterList
import house.filter.HouseListFilterPop
import home.menu.HouseTypeMenuGrid
import app.auction.ProductCard
import app.auction.NewHouseItemData
import kotlinx.coroutines.delay
import navigation.Navigator
import navigation.onResult
import ui.base.UiEvent
import ad.compose.AdPager
import ad.compose.HomePopAd
import ad.compose.HomeSearch

/**
 * 筛选栏 + 新房列表，筛选面板浮在列表上方。
 */
@Composable
private fun HomeNewHouseContent(viewModel: HomeNewHouseViewModel) {
    Box {
        Column(Modifier.background(ColorPalette.white)) {
            // The filter bar only appears once filterState exists; FilterList gets a lambda, so it
            // reads the current state when it needs it rather than a captured value.
            if (viewModel.filterState != null) {
                FilterList({ viewModel.filterState })
            }
            NewHouseList(viewModel)
        }
        // Declared after the Column inside the Box, so the panel draws above the list. Every
        // confirmation calls refreshFilter, but tracking and the success event run only when the
        // user did not reset.
        HouseListFilterPop(
            { viewModel.filterState },
            viewModel.loadingState,
            { filterData, isReset ->
                viewModel.refreshFilter()
                if (!isReset) {
                    EventTracker.FilterTracker.trackFilter(viewModel.houseType, filterData.type, filterData.getFilter())
                    FilterSuccessEvent()
                }
            },
        )
    }
}

/**
 * 头部：Banner（无 Banner 时留出搜索栏高度）、菜单、“全部楼盘”标题。
 */
@Composable
private fun HomeNewHouseHeader(viewModel: HomeNewHouseViewModel, modifier: Modifier = Modifier) {
    Column(modifier) {
        // With no banner, the spacer reserves status bar height plus bannerHeight, the same height
        // Search gives itself, so the menu starts below the search bar.
        if (viewModel.bannerAds.isNotEmpty()) {
            AdPager(viewModel.bannerAds, Modifier.height(202.dp).fillMaxWidth())
        } else {
            Spacer(Modifier.statusBarsPadding().height(viewModel.bannerHeight.dp))
        }
        HouseTypeMenuGrid(
            viewModel.homeMenus.toPersistentList(),
            bizType = HouseTypeEnum.NEWHOUSE,
            modifier = Modifier
                .onGloballyPositioned {
                    // Bounds are read only while attached; the root-relative top is truncated to
                    // whole pixels and later compared with searchBarBottom.
                    if (it.isAttached) {
                        viewModel.menuTop = it.boundsInRoot().top.toInt()
                    }
                }
                .padding(top = 15.dp, bottom = 8.dp)
                .fillMaxWidth(),
        )
        Text(
            "全部楼盘",
            Modifier
                .fillMaxWidth()
                .background(ColorPalette.white, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .padding(start = 19.dp, top = 15.dp),
            color = ColorPalette.textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    HomePopAd()
}

/**
 * 新房首页 Tab。
 */
@Composable
fun HomeNewHouseScreen(
    viewModel: HomeNewHouseViewModel = if (LocalFlag.current) {
        // When LocalFlag is true, the view model is built by reflection with a fresh UiEvent and
        // kept by remember across recompositions. Otherwise it comes from the lifecycle-scoped
        // viewModel().
        remember { HomeNewHouseViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent()) }
    } else {
        viewModel()
    },
) {
    val density = LocalDensity.current
    val swipeRefreshState = rememberSwipeRefreshState(false)
    // 搜索栏底部位置（px）换算成 dp，用作刷新指示器与吸顶偏移
    val searchBottomDp by produceState(0.dp, viewModel.searchBarBottom) {
        value = with(density) { viewModel.searchBarBottom.toDp() }
    }
    val city by SessionStore.city.observeAsState()
    // This outer StatusPage is driven by adList, not by the house list, which has its own
    // StatusPage below.
    StatusPage(viewModel.adList, Modifier.fillMaxSize()) {
        RefreshLayout(
            onRefresh = { viewModel.refresh() },
            state = swipeRefreshState,
            indicatorPadding = PaddingValues(top = searchBottomDp),
        ) {
            NestScrollColumn(
                viewModel.loadingState,
                { HomeNewHouseHeader(viewModel, Modifier.fillMaxWidth()) },
                searchBottomDp,
                content = {
                    // 城市切换后重建内容
                    key(city) {
                        HomeNewHouseContent(viewModel)
                    }
                },
            )
        }
        Search(viewModel)
        HomePopAd()
    }
    // Runs on first composition and again each time city changes. The indicator is shown,
    // refresh() is called, and the indicator is hidden 300 ms after refresh() returns.
    LaunchedEffect(city) {
        swipeRefreshState.isRefreshing = true
        viewModel.refresh()
        delay(300)
        swipeRefreshState.isRefreshing = false
    }
}

/**
 * 单个楼盘，500ms 内的重复点击忽略。
 */
@Composable
private fun NewHouseItem(bean: NewHouseDetailBean) {
    ProductCard(
        NewHouseItemData.fromDetail(bean),
        Modifier
            .padding(horizontal = 19.dp, vertical = 15.dp)
            .composed {
                // composed gives each card its own remembered lastClickTime and interaction
                // source. Because the start value is 0, the first click always passes. Example:
                // clicks at t=1000, 1400 and 1600 ms navigate, ignore (400 ≤ 500), then navigate
                // (600 > 500). Only accepted clicks update the time, so ignored clicks do not
                // extend the window.
                var lastClickTime by remember { mutableStateOf(0L) }
                val interval = 500
                // Passing null as the indication means no visual press feedback is drawn.
                clickable(remember { MutableInteractionSource() }, null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > interval) {
                        val model = bean.model
                        Navigator.navigate(
                            NewHouseDetailPage::class,
                            NewHouseDetailArgs(model.id, bean, originCity = CityEntity.city),
                        )
                        EventTracker.HouseClickTracker.trackHouseClickMap(bean.fmtLogParams)
                        lastClickTime = currentTimeMillis
                    }
                }
            },
    )
}

@Composable
private fun NewHouseList(viewModel: HomeNewHouseViewModel, modifier: Modifier = Modifier) {
    // A new pageListState instance gets a new holder, and its retry always triggers a full refresh.
    val pageState = remember(viewModel.pageListState) {
        PageListHolder(viewModel.pageListState) {
            setRetryAction { viewModel.refresh() }
        }
    }
    // This StatusPage shows the holder's state around the lazy column, and its retry goes through
    // the holder's refresh action.
    StatusPage(pageState, modifier.fillMaxSize()) {
        PageLazyColumn(viewModel.pageListState, Modifier.fillMaxSize()) {
            val list = viewModel.pageListState.items
            // A hairline divider is placed before every item except the first, so dividers appear
            // only between cards.
            itemsIndexed(list, contentType = { index, item -> contentType(index, item) }) { index, item ->
                if (index != 0) {
                    Spacer(
                        Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(ColorPalette.divider)
                    )
                }
                NewHouseItem(item)
            }
        }
    }
}

/**
 * 顶部搜索栏；列表滚过菜单后绘制背景。
 */
@Composable
private fun Search(viewModel: HomeNewHouseViewModel) {
    // Set only by the effect at the end of this function; it is read inside drawBehind.
    var showShadow by remember { mutableStateOf(false) }
    // Modifier order matters. Status bar padding comes first, then horizontal insets, then a fixed
    // bannerHeight box, then 8 dp vertical padding inside it. The recorded bottom and the painted
    // background cover the whole padded area.
    val modifier = Modifier
        .onGloballyPositioned {
            if (it.isAttached) {
                // Feeds searchBottomDp in HomeNewHouseScreen and the background threshold below.
                viewModel.searchBarBottom = it.boundsInRoot().bottom.toInt()
            }
        }
        .drawBehind {
            if (showShadow) {
                drawRect(ColorPalette.headerBackground)
            }
        }
        .padding(top = statusBarHeightDp.dp)
        .padding(horizontal = 15.dp)
        .fillMaxWidth()
        .height(viewModel.bannerHeight.dp)
        .padding(vertical = 8.dp)
    HomeSearch(
        "输入楼盘名称开始找房",
        modifier
            .shadow(ColorPalette.black.copy(alpha = 0.03f))
            .background(ColorPalette.white, RoundShape),
        {
            Navigator.navigate(SearchPage::class, SearchArgs())
            HomeSearchEvent()
        },
        {
            // A null result is ignored. A chosen city is saved and written to SessionStore.city,
            // whose change restarts the city-keyed refresh in HomeNewHouseScreen.
            Navigator.navigate(SelectCityPage::class, true).onResult { item: OpenCityBean.City.Item? ->
                if (item != null) {
                    SessionStore.city.setIfChanged(CityEntity.saveCity(item))
                }
            }
            HomeChooseCityEvent()
        },
    )
    // Keyed on both positions, so collection restarts after either changes. Example: with menuTop
    // 600 and searchBarBottom 264, the background shows once the scroll offset passes 336 px,
    // which is when the menu's top has scrolled up under the search bar.
    LaunchedEffect(viewModel.menuTop, viewModel.searchBarBottom) {
        snapshotFlow { viewModel.loadingState.scrollState.value }.collect { offset ->
            showShadow = offset > viewModel.menuTop - viewModel.searchBarBottom
        }
    }
}
