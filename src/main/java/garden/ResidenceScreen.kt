package garden

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.auction.HouseCard
import app.auction.ResidenceItemData
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.compose.NestScrollState
import app.compose.PageLazyColumn
import app.compose.TitleBar
import app.compose.singleClick
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.residence.ResidenceBean
import house.filter.FilterList
import house.filter.HouseListFilterPop
import navigation.Navigator
import residence.list.garden.ComposableSingletons
import residence.list.garden.ResidenceListByGardenViewModel

/**
 * The sale or rent houses of one garden: title, the garden room filter, the paged list and, when
 * the filter leaves nothing, the recommended houses. A tap opens the house's detail.
 */
@Composable
fun ResidenceScreen(vm: ResidenceListByGardenViewModel) {
    val nestScrollState = remember { NestScrollState() }
    Column(Modifier.fillMaxSize().background(ColorPalette.white)) {
        TitleBar(vm.title, immersive = true)
        FilterList({ vm.filterState }, Modifier.background(ColorPalette.white))
        Box(Modifier.fillMaxSize()) {
            KFRefreshLayout({ vm.pager.refresh() }, Modifier.fillMaxSize()) {
                HandleStateContent(vm.paginator, Modifier.fillMaxSize()) {
                    PageLazyColumn(vm.pager, Modifier.fillMaxSize()) {
                        if (vm.isShowRecommend) {
                            item(content = ComposableSingletons.itemContent)
                        }
                        items(vm.pager.items) { bean -> ResidenceRow(bean) }
                        if (vm.isRecommendEmpty) {
                            item(content = ComposableSingletons.textContent)
                        }
                        if (vm.isShowRecommend || vm.isRecommendEmpty) {
                            items(vm.residenceList) { bean -> ResidenceRow(bean) }
                        }
                    }
                }
            }
            HouseListFilterPop({ vm.filterState }, nestScrollState, { _, _ -> vm.refreshFilter() })
        }
    }
}

@Composable
private fun ResidenceRow(bean: ResidenceBean) {
    HouseCard(
        ResidenceItemData.create(bean),
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp).singleClick {
            Navigator.navResidenceDetail(ResidenceDetailArgs(bean.bizType, bean.id, bean))
        }
    )
}
