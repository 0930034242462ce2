/*
 * Opens the garden detail page for the listing's garden id, constructs the garden analytics event
 * and records a garden click. All of this is skipped for taps within intervalMs of the previous
 * accepted tap.
 */
package residence.detail.sale

import app.analytics.DetailGardenEvent
import app.state.EventTracker
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

internal class GardenDetailAction(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val residence: ResidenceBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > intervalMs) {
            Navigator.navigate(GardenDetailPage::class, GardenDetailArgs(residence.garden.id))
            DetailGardenEvent()
            EventTracker.HouseDetailTracker.trackGardenClick(
                HouseTypeEnum.SALE,
                HashMap<String, Any?>(residence.fmtLogParams)
            )
            // Updated only on the accepted path, so repeated fast taps keep measuring from the
            // first accepted one.
            lastClick.element = now
        }
    }
}
