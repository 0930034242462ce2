/*
 * Builds a debounced click handler that opens the more-info page for a new-house model, with the
 * click time kept in a LongRef passed in by the caller.
 */
package app.newhouse.detail2

import com.prisavex.online.data.activity.HouseMoreInfoArgs
import com.prisavex.online.data.activity.HouseMoreInfoPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewModelBean
import navigation.Navigator
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.LongRef

class MoreInfoAction : Lambda<Unit>, () -> Unit {
    val lastClick: LongRef
    val interval: Int
    val model: NewModelBean

    override fun invoke() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - lastClick.element > interval) {
            // Unlike the around-map action this navigates even without a garden; the garden name
            // is then null in HouseMoreInfoArgs.
            Navigator.navigate(HouseMoreInfoPage::class, HouseMoreInfoArgs(model.id, model.garden?.name, HouseTypeEnum.NEWHOUSE))
            lastClick.element = currentTimeMillis
        }
    }

    constructor(lastClick: LongRef, interval: Int, model: NewModelBean) : super(0) {
        this.lastClick = lastClick
        this.interval = interval
        this.model = model
    }
}
