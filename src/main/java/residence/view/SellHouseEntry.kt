package residence.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.ExposureEffect
import app.compose.TextStyles
import app.compose.buttonShape
import app.compose.sectionShape
import app.compose.singleClick
import app.state.EventTracker
import com.prisavex.online.data.activity.EntrustArgs
import com.prisavex.online.data.activity.EntrustPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.Navigator

/**
 * The "sell my house" card at the foot of a house detail: it opens the entrust page and reports
 * its exposure and clicks with the detail's log params.
 */
@Composable
fun SellHouseEntry(houseType: HouseTypeEnum, fmtLogParams: HashMap<String, Any>, modifier: Modifier = Modifier) {
    ExposureEffect { EventTracker.HouseDetailTracker.trackSellMyHouseExposure(houseType, HashMap<String, Any?>(fmtLogParams)) }
    Row(
        modifier.fillMaxWidth().background(ColorPalette.white, sectionShape).padding(horizontal = 12.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            Text("我要卖房", style = TextStyles.sectionTitle)
            Text("委托经纪人帮您卖房", Modifier.padding(top = 4.dp), color = ColorPalette.textGray, fontSize = 12.sp)
        }
        Text(
            "委托卖房",
            Modifier.background(ColorPalette.primary, buttonShape)
                .singleClick {
                    Navigator.navigate(EntrustPage::class, EntrustArgs())
                    EventTracker.HouseDetailTracker.trackSellMyHouseClick(houseType, HashMap<String, Any?>(fmtLogParams))
                }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = ColorPalette.white,
            fontSize = 13.sp,
        )
    }
}
