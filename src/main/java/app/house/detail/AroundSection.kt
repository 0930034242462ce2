/*
 * Renders the surrounding-facilities map block of the rent detail screen by giving DetailMap the
 * view model's garden and two navigation callbacks. The around-map callback opens AroundMapPage
 * with the garden and the tapped tab's typeName, which is null when no tab is passed. The map
 * callback opens GardenDetailPage by garden id and then logs a garden click. After each layout
 * pass, the block's bounds go to stateFlow under CommunityTab.Around.
 */
package app.house.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.broker.action.CommunityTab
import app.compose.animatedAlpha
import ad.compose.DetailMap
import app.state.EventTracker
import com.prisavex.online.data.activity.AroundMapArgs
import com.prisavex.online.data.activity.AroundMapPage
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import navigation.Navigator

/**
 * 周边配套相关 Section
 * 展示地图和周边设施
 */
class AroundSection(private val viewModel: RentDetailViewModel) {

    @Composable
    fun renderAroundSection() {
        // The garden is read once per composition and shared by both callbacks and the garden id
        // in the navigation arguments.
        val garden = viewModel.detail.garden
        // DetailMap receives isUnPublished as hideEntry and isReserved as enabled.
        DetailMap(
            gardenBean = garden,
            bizType = viewModel.houseType,
            goAroundMap = { tab ->
                Navigator.navigate(AroundMapPage::class, AroundMapArgs(garden, tab?.typeName))
            },
            goMap = {
                Navigator.navigate(GardenDetailPage::class, GardenDetailArgs(id = garden.id))
                EventTracker.HouseDetailTracker.trackGardenClick(
                    viewModel.houseType, HashMap<String, Any?>(viewModel.detail.fmtLogParams)
                )
            },
            modifier = Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned { section ->
                viewModel.stateFlow.updateRectFromLayout(CommunityTab.Around, section)
            },
            hideEntry = viewModel.isUnPublished,
            enabled = viewModel.isReserved
        )
    }
}
