/*
 * Opens the more-info page for the sale listing and records the click, throttled through the
 * shared lastClick timestamp.
 */
package residence.detail.sale

import app.state.EventTracker
import com.prisavex.online.data.activity.HouseMoreInfoArgs
import com.prisavex.online.data.activity.HouseMoreInfoPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

internal class HouseMoreInfoAction(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val residence: ResidenceBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > intervalMs) {
            // One value feeds both the page arguments and the tracking call, so the page and the
            // event always agree on the listing type.
            val houseTypeEnum = HouseTypeEnum.SALE
            // Built from the residence id and its garden name.
            val args = HouseMoreInfoArgs(
                residence.id,
                residence.garden.name,
                houseTypeEnum
            )
            Navigator.navigate(HouseMoreInfoPage::class, args)
            EventTracker.HouseDetailTracker.trackMoreInfoClick(
                houseTypeEnum,
                HashMap<String, Any?>(residence.fmtLogParams)
            )
            lastClick.element = now
        }
    }
}
