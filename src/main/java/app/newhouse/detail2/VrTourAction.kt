/*
 * Builds a debounced click handler that opens a VR web page for a new-house model's first VR model
 * and emits a VR enter event. The detail bean and the chosen model's vrUrl together form the
 * VrWebArgs.
 */
package app.newhouse.detail2

import app.analytics.VrEnterNowViewEvent
import com.prisavex.online.data.activity.VrWebArgs
import com.prisavex.online.data.activity.VrWebPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewModelBean
import navigation.Navigator
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.LongRef

class VrTourAction : Lambda<Unit>, () -> Unit {
    val lastClick: LongRef
    val interval: Int
    val model: NewModelBean
    val detail: NewHouseDetailBean

    override fun invoke() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - lastClick.element > interval) {
            val vrModels = model.vrModels
            if (vrModels != null) {
                // Only the first entry is used; a null or empty list leaves the click with no
                // effect except updating the click time below.
                vrModels.firstOrNull()?.let {
                    Navigator.navigate(VrWebPage::class, VrWebArgs(detail, it.vrUrl))
                    // Created only after navigation, so it happens only when a VR model exists.
                    VrEnterNowViewEvent(HouseTypeEnum.NEWHOUSE)
                }
            }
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
