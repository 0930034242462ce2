/*
 * Renders the center traffic card from viewModel.centerTraffic. A click opens the given URL
 * through openH5Mini and then logs a group click, adding position "center" to a copy of the
 * detail's log params. Unlike the other sections, it reports no layout bounds to stateFlow, so it
 * has no tab anchor.
 */
package app.house.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.animatedAlpha
import ad.compose.ReferralTrafficCard
import app.state.EventTracker
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.Navigator
import app.analytics.openH5Mini

/**
 * 中部流量卡片 Section
 */
class MapSection(private val viewModel: RentDetailViewModel) {

    @Composable
    fun renderMapSection() {
        ReferralTrafficCard(
            bean = viewModel.centerTraffic,
            click = { url ->
                Navigator.openH5Mini(url)
                val houseType = HouseTypeEnum.RENT
                val fmtLogParams = HashMap<String, Any?>(viewModel.detail.fmtLogParams)
                fmtLogParams.put("position", "center")
                EventTracker.HouseDetailTracker.trackDetailGroupClick(
                    houseType,
                    fmtLogParams
                )
            },
            modifier = Modifier.animatedAlpha().padding(top = 12.dp),
        )
    }
}
