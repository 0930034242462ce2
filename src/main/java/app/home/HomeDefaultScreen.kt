package app.home

import ad.compose.BannerSection
import ad.compose.HomePopAd
import ad.compose.HomeSearch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.HomeChooseCityEvent
import app.analytics.HomeSearchEvent
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.LocalFlag
import app.compose.NestScrollColumn
import app.compose.RefreshLayout
import app.compose.RoundShape
import app.compose.TabRowWithContent
import app.home.list.HomeListNewHousePage
import app.home.list.ResidenceListPage
import app.state.SessionStore
import com.prisavex.online.data.activity.SearchArgs
import com.prisavex.online.data.activity.SearchPage
import com.prisavex.online.data.activity.SelectCityPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.entity.CityEntity
import compose.livedata.observeAsState
import home.menu.HouseTypeMenuGrid
import home.menu.MenuList
import home.menu.NewHouseListContent
import home.menu.ResidenceList
import kotlinx.collections.immutable.toPersistentList
import navigation.Navigator
import ui.base.UiEvent

/**
 * 默认首页：顶部搜索栏浮在内容上；头部为 Banner、主菜单、次级菜单、精选二手房、近期开盘，
 * 下方按房源类型分页的推荐列表。
 */
@Composable
fun HomeDefaultScreen(
    viewModel: HomeDefaultViewModel = if (LocalFlag.current) {
        remember { HomeDefaultViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent()) }
    } else {
        viewModel()
    },
) {
    val city by SessionStore.city.observeAsState()
    HandleStateContent(viewModel.statusPageHandler, Modifier.background(ColorPalette.pageBackground)) {
        RefreshLayout(onRefresh = { viewModel.refresh() }) {
            NestScrollColumn(
                viewModel.eventFlow,
                { HomeDefaultHeader(viewModel) },
                viewModel.headerHeight.dp,
                content = {
                    // 城市切换后重建各列表页
                    key(city) {
                        HomeHouseLists(viewModel)
                    }
                },
            )
        }
        HomeSearch(
            "输入小区、商圈或地铁站开始找房",
            Modifier
                .statusBarsPadding()
                .padding(horizontal = 15.dp, vertical = 8.dp)
                .fillMaxWidth()
                .height((viewModel.headerHeight - 16).dp)
                .background(ColorPalette.white, RoundShape),
            {
                Navigator.navigate(SearchPage::class, SearchArgs())
                HomeSearchEvent()
            },
            {
                Navigator.navigate(SelectCityPage::class, true).onResult { item: OpenCityBean.City.Item? ->
                    if (item != null) {
                        SessionStore.city.setIfChanged(CityEntity.saveCity(item))
                    }
                }
                HomeChooseCityEvent()
            },
        )
        HomePopAd()
    }
    // Runs on first composition and after every city switch.
    LaunchedEffect(city) {
        viewModel.refresh()
    }
}

@Composable
private fun HomeDefaultHeader(viewModel: HomeDefaultViewModel) {
    val state = viewModel.homeMenuState
    Column(Modifier.fillMaxWidth()) {
        if (state.adList.isNotEmpty()) {
            BannerSection(state.adList, Modifier.fillMaxWidth().height(202.dp))
        } else {
            // Keeps the menus clear of the search bar drawn over the header.
            Spacer(Modifier.statusBarsPadding().height(viewModel.headerHeight.dp))
        }
        MenuList(state.primaryMenu.toPersistentList(), Modifier.padding(top = 15.dp).fillMaxWidth())
        HouseTypeMenuGrid(
            state.secondMenu.toPersistentList(),
            state.houseTypes.toPersistentList(),
            HouseTypeEnum.SALE,
            Modifier.padding(top = 20.dp).fillMaxWidth(),
        )
        ResidenceList(state.saleRecommends, Modifier.padding(start = 15.dp, end = 15.dp, top = 20.dp))
        NewHouseListContent(state.newHouseRecommends, Modifier.padding(start = 15.dp, end = 15.dp, top = 12.dp))
    }
}

/**
 * 房源推荐：每个房源类型一页，新房用新房列表，其余用二手房/租房列表。
 */
@Composable
private fun HomeHouseLists(viewModel: HomeDefaultViewModel) {
    val houseTypes = viewModel.homeMenuState.houseTypeList
    if (houseTypes.isEmpty()) return
    val scope = rememberCoroutineScope()
    Box(Modifier.fillMaxSize()) {
        TabRowWithContent(
            houseTypes,
            Modifier.fillMaxSize(),
            tabs = HomeMenuComposables.menuItemContent,
            renderer = { _, houseType ->
                if (houseType == HouseTypeEnum.NEWHOUSE) HomeListNewHousePage(scope) else ResidenceListPage(houseType, scope)
            },
        )
    }
}
