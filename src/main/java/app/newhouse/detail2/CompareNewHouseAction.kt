/*
 * Builds a debounced click handler that updates the new-house comparison list in ComparePreference
 * for one detail bean and then logs a comparison click. The isAdd flag picks the updateNewHouse
 * call, and tracking runs on every accepted click.
 */
package app.newhouse.detail2

import app.analytics.DetailAddCompareButtonEvent
import app.state.EventTracker
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.preferences.ComparePreference
import com.prisavex.online.data.preferences.updateNewHouse
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.LongRef

class CompareNewHouseAction : Lambda<Unit>, () -> Unit {
    val lastClick: LongRef
    val interval: Int
    val isAdd: Boolean
    val bean: NewHouseDetailBean

    override fun invoke() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - lastClick.element > interval) {
            // When isAdd is true the second argument is passed as true; otherwise updateNewHouse
            // runs with its default second argument.
            if (isAdd) {
                ComparePreference.updateNewHouse(bean, true)
            } else {
                ComparePreference.updateNewHouse(bean)
                DetailAddCompareButtonEvent(HouseTypeEnum.NEWHOUSE)
            }
            // The log parameters are copied into a new HashMap before being handed to the tracker.
            EventTracker.HouseDetailTracker.trackComparisonClick(HouseTypeEnum.NEWHOUSE, HashMap<String, Any?>(bean.fmtLogParams))
            lastClick.element = currentTimeMillis
        }
    }

    constructor(lastClick: LongRef, interval: Int, isAdd: Boolean, bean: NewHouseDetailBean) : super(0) {
        this.lastClick = lastClick
        this.interval = interval
        this.isAdd = isAdd
        this.bean = bean
    }
}
