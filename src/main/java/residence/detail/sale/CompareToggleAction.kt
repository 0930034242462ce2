/*
 * Toggles whether the sale listing is in the comparison list and records a comparison click either
 * way, throttled by the shared lastClick timestamp.
 */
package residence.detail.sale

import app.analytics.DetailAddCompareButtonEvent
import app.state.EventTracker
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.preferences.ComparePreference
import com.prisavex.online.data.preferences.updateSale
import kotlin.jvm.internal.Ref

internal class CompareToggleAction(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val checked: Boolean,
    private val residence: ResidenceBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > intervalMs) {
            // The checked path passes true to updateSale. The unchecked path uses its default
            // argument and also constructs the add-to-compare analytics event.
            if (checked) {
                ComparePreference.updateSale(residence, true)
            } else {
                ComparePreference.updateSale(residence)
                DetailAddCompareButtonEvent(HouseTypeEnum.SALE)
            }
            EventTracker.HouseDetailTracker.trackComparisonClick(
                HouseTypeEnum.SALE,
                HashMap<String, Any?>(residence.fmtLogParams)
            )
            // Stamped only after a tap that ran, so ignored taps leave the window unchanged.
            lastClick.element = now
        }
    }
}
