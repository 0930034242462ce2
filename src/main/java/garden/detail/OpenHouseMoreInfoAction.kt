/*
 * Throttled click handler that navigates to this garden's more-info page, then tracks the click
 * with a copy of the garden's formatted log parameters.
 */
package garden.detail

import app.state.EventTracker
import com.prisavex.online.data.activity.HouseMoreInfoArgs
import com.prisavex.online.data.activity.HouseMoreInfoPage
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlin.jvm.internal.Ref.LongRef
import navigation.Navigator

/** 打开小区的更多信息页，并上报点击埋点。 `bean` 要查看的小区信息（取 id/name/埋点字段）。 */
internal class OpenHouseMoreInfoAction(
    private val lastClickTime: LongRef,
    private val throttleMillis: Int,
    private val bean: GardenBean
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // With throttleMillis 500 and a last stamp of 1000, a click at 1400 gives 400, which is
        // not above 500, so it is dropped. A click at 1600 runs and stamps 1600.
        if (now - lastClickTime.element > throttleMillis) {
            val houseType = HouseTypeEnum.GARDEN
            Navigator.navigate(HouseMoreInfoPage::class, HouseMoreInfoArgs(bean.id, bean.name, houseType))
            EventTracker.HouseDetailTracker.trackMoreInfoClick(houseType, HashMap<String, Any?>(bean.getFmtLogParams()))
            lastClickTime.element = now
        }
    }
}
