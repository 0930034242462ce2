/*
 * Renders the same-garden rental listings by calling recommendTheSameGarden with a copy of the
 * detail's log params, the current house id, the garden id and HouseTypeEnum.RENT. The trailing
 * lambda is the "see all" action. It opens HouseListByGardenPage with the garden's id and name,
 * RENT and the current house id, and then logs the click. The block's bounds go to stateFlow under
 * CommunityTab.RentSameGarden after every layout pass.
 */
package app.house.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.broker.action.CommunityTab
import app.compose.animatedAlpha
import app.state.EventTracker
import com.prisavex.online.data.activity.HouseListByGardenPage
import com.prisavex.online.data.activity.ResidenceListByGardenArgs
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.Navigator

/**
 * 同小区相关 Section
 * 展示同小区出租房源
 */
class GardenSection(private val viewModel: RentDetailViewModel) {

    @Composable
    fun renderGardenSection() {
        val garden = viewModel.detail.garden
        residence.view.recommendTheSameGarden(
            logMaps = HashMap<String, Any?>(viewModel.detail.fmtLogParams),
            residenceId = viewModel.detail.id,
            gardenId = garden.id,
            bizType = HouseTypeEnum.RENT,
            modifier = Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned { section ->
                viewModel.stateFlow.updateRectFromLayout(CommunityTab.RentSameGarden, section)
            }
        ) {
            // The same RENT value is used for the page arguments and the tracking call, so the
            // list page and the event always agree on house type.
            val houseType = HouseTypeEnum.RENT
            Navigator.navigate(
                HouseListByGardenPage::class,
                ResidenceListByGardenArgs(
                    garden.id,
                    garden.name,
                    houseType,
                    viewModel.detail.id
                )
            )
            // Keys are added to a fresh HashMap built from fmtLogParams, so the detail's shared
            // map gains no btName entry.
            val fmtLogParams = HashMap<String, Any?>(viewModel.detail.fmtLogParams).apply {
                put("btName", "全部租房")
                put("btName", CommunityTab.RentSameGarden.desc)
            }
            EventTracker.HouseDetailTracker.trackSameGardenHouseAllClick(houseType, fmtLogParams)
        }
    }
}
