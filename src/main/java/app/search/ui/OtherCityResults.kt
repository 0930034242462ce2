/*
 * Shows a wrapping banner of other cities where the search keyword was found. Tapping a city chip
 * stores that city in the session and brings MainPage forward with the name of a list page and its
 * argument object as intent extras. The list page depends on the current house type and on whether
 * the tapped city has new houses open. Nothing is drawn when the city list is null or empty or the
 * keyword is null or blank.
 */
package app.search.ui

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.spacingSmall
import app.state.SessionStore
import com.google.accompanist.flowlayout.FlowRow
import com.prisavex.online.data.activity.GardenListArgs
import com.prisavex.online.data.activity.GardenListPage
import com.prisavex.online.data.activity.MainPage
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.NewHouseListPage
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.SaleListArgs
import com.prisavex.online.data.activity.SaleListPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.entity.CityEntity
import java.io.Serializable
import navigation.Navigator

/**
 * Both lambdas are invoked during this composition, and the checks return early so an empty result
 * adds no banner.
 */
@Composable
internal fun CityResultsContent(
    houseTypeEnum: HouseTypeEnum,
    keyword: () -> String?,
    city: () -> List<OpenCityBean.City.Item>?,
    modifier: Modifier = Modifier,
) {
    val city0 = city()
    if (city0.isNullOrEmpty()) return
    val keyword0 = keyword()
    if (keyword0.isNullOrBlank()) return
    // FlowRow wraps the header and chips onto new lines, with a 15 dp gap between items on a line
    // and 10 dp between lines.
    FlowRow(modifier.padding(horizontal = 20.dp, vertical = 5.dp).fillMaxWidth()
            .background(Color(0xFFFFFBF4), spacingSmall).padding(horizontal = 15.dp, vertical = 13.dp),
        mainAxisSpacing = 15.dp, crossAxisSpacing = 10.dp
    ) {
        // The header takes the first position in the flow, and the chips follow it, wrapping as
        // width runs out.
        Text(text = "在其他城市找到“${keyword0}”：", color = ColorPalette.color48, fontSize = 13.sp)
        // Each chip gets its own composed modifier, so each keeps its own lastClickTime; a tap on
        // one chip does not block a quick tap on another.
        city0.forEach { item ->
            Text(text = item.desc,
                modifier = Modifier.background(Color(0x99FFFFFF), spacingSmall)
                        .border(0.5f.dp, ColorPalette.color48, spacingSmall)
                        .composed {
                            // Ignore clicks that follow the previous handled click within 500 ms
                            var lastClickTime by remember { mutableStateOf(0L) }
                            clickable(remember { MutableInteractionSource() }, null, true, null, null) {
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - lastClickTime > 500) {
                                    // The session city is set from CityEntity.saveCity(item)
                                    // before the intent is built, and setIfChanged is called on
                                    // every handled tap.
                                    SessionStore.city.setIfChanged(CityEntity.saveCity(item))
                                    // Both values are declared without initializers, so Kotlin's
                                    // definite-assignment check requires every branch below to set
                                    // both.
                                    val args: Serializable
                                    val target: String
                                    // The new-house page wins whenever the search type is NEWHOUSE
                                    // or the city has openNewHouse set; for example, a SALE search
                                    // in such a city still opens the new-house list.
                                    if (houseTypeEnum == HouseTypeEnum.NEWHOUSE || item.openNewHouse) {
                                        args = NewHouseListArgs(keyword0)
                                        // target is the class's simple name as a String, which is
                                        // passed as an extra rather than as a class.
                                        target = NewHouseListPage::class.java.simpleName
                                    } else when (houseTypeEnum) {
                                        HouseTypeEnum.SALE -> {
                                            args = SaleListArgs(keyword0)
                                            target = SaleListPage::class.java.simpleName
                                        }
                                        HouseTypeEnum.RENT -> {
                                            args = RentListArgs(keyword0)
                                            target = RentListPage::class.java.simpleName
                                        }
                                        else -> {
                                            args = GardenListArgs(keyword0)
                                            target = GardenListPage::class.java.simpleName
                                        }
                                    }
                                    // CLEAR_TOP with SINGLE_TOP makes Android finish activities
                                    // above an existing MainPage and hand it this intent instead
                                    // of creating a new instance.
                                    Navigator.navigate(MainPage::class) {
                                        it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        it.putExtra("target", target)
                                        // args is typed Serializable, so this uses the
                                        // Serializable overload of putExtra.
                                        it.putExtra("args", args)
                                    }
                                    lastClickTime = currentTimeMillis
                                }
                            }
                        }
                        .padding(horizontal = 5.dp, vertical = 2.dp),
                color = Color(0xFFFF9D00), fontSize = 11.sp
            )
        }
    }
}
