/*
 * Throttled click handler that, when the garden has listings for sale, opens the garden's sale
 * listing page. It then tracks a same-garden-listings click tagged with the button name and the
 * base-info module.
 */
package garden.detail

import app.broker.action.DetailTab
import app.state.EventTracker
import com.prisavex.online.data.activity.HouseListByGardenPage
import com.prisavex.online.data.activity.ResidenceListByGardenArgs
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlin.jvm.internal.Ref.LongRef
import navigation.Navigator

/** 有在售房源时打开在售房源列表，并上报同小区房源全部点击埋点。 `bean` 要查看的小区信息（取 id/name/在售数）。 */
internal class OpenSaleListingsAction(
    private val lastClickTime: LongRef,
    private val throttleMillis: Int,
    private val bean: GardenBean
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element > throttleMillis) {
            // If saleRoomCount is zero or below, nothing opens and nothing is tracked. The
            // timestamp below is still updated, so the empty click also starts the throttle
            // window.
            if (bean.saleRoomCount > 0) {
                Navigator.navigate(
                    HouseListByGardenPage::class,
                    ResidenceListByGardenArgs(bean.id, bean.name, HouseTypeEnum.SALE)
                )
                // The log parameters are copied into a new map before the extra keys are added.
                HashMap<String, Any?>(bean.getFmtLogParams()).apply {
                    put("btName", "在售房源")
                    put("moduleName", DetailTab.BaseInfo.desc)
                    EventTracker.HouseDetailTracker.trackSameGardenHouseAllClick(
                        HouseTypeEnum.GARDEN, this
                    )
                }
            }
            lastClickTime.element = now
        }
    }
}
