/*
 * Builds a debounced click handler that opens the more-info page for a new-house model and logs a
 * more-info click with the detail bean's log parameters. The model supplies the page arguments and
 * the detail supplies the tracking data, so both must be passed in.
 */
package app.newhouse.detail2

import app.state.EventTracker
import com.prisavex.online.data.activity.HouseMoreInfoArgs
import com.prisavex.online.data.activity.HouseMoreInfoPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewModelBean
import navigation.Navigator
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.LongRef

class MoreInfoLogAction : Lambda<Unit>, () -> Unit {
    val lastClick: LongRef
    val interval: Int
    val model: NewModelBean
    val detail: NewHouseDetailBean

    override fun invoke() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - lastClick.element > interval) {
            Navigator.navigate(HouseMoreInfoPage::class, HouseMoreInfoArgs(model.id, model.garden?.name, HouseTypeEnum.NEWHOUSE))
            // Runs after navigate returns, on a copy of fmtLogParams in a new HashMap, and is
            // tagged with the new-house type.
            EventTracker.HouseDetailTracker.trackMoreInfoClick(HouseTypeEnum.NEWHOUSE, HashMap<String, Any?>(detail.fmtLogParams))
            lastClick.element = currentTimeMillis
        }
    }

    constructor(lastClick: LongRef, interval: Int, model: NewModelBean, detail: NewHouseDetailBean) : super(0) {
        this.lastClick = lastClick
        this.interval = interval
        this.model = model
        this.detail = detail
    }
}
