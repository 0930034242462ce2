/*
 * Shows the top referral marquee from the view model's topTraffic. A click first opens the clicked
 * item as an H5 mini page and then logs a group-click event for the rent house type.
 */
package app.house.detail

import ad.compose.DetailMarqueeReferralTraffic
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.analytics.openH5Mini
import app.compose.animatedAlpha
import app.state.EventTracker
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.Navigator

internal class RentTopSectionContent(private val viewModel: RentDetailViewModel) {

    @Composable
    fun content() {
        DetailMarqueeReferralTraffic(
            bean = viewModel.topTraffic,
            click = {
                Navigator.openH5Mini(it)
                EventTracker.HouseDetailTracker.trackDetailGroupClick(
                    HouseTypeEnum.RENT,
                    HashMap<String, Any?>(viewModel.detail.fmtLogParams).apply {
                        // The detail's fmtLogParams are copied into a new HashMap, so this
                        // top-position tag never reaches the shared params map.
                        put("position", "top")
                    })
            },
            modifier = Modifier
                .animatedAlpha()
                .padding(top = 12.dp)
        )
    }
}
