/*
 * Builds a debounced click handler that opens the around-map page for a new-house model's garden,
 * with the click time kept in a LongRef passed in by the caller.
 */
package app.newhouse.detail2

import com.prisavex.online.data.activity.AroundMapArgs
import com.prisavex.online.data.activity.AroundMapPage
import com.prisavex.online.data.bean.newhouse.NewModelBean
import navigation.Navigator
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.LongRef

class AroundMapAction : Lambda<Unit>, () -> Unit {
    val lastClick: LongRef
    val interval: Int
    val model: NewModelBean

    override fun invoke() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - lastClick.element > interval) {
            model.garden?.let {
                Navigator.navigate(AroundMapPage::class, AroundMapArgs(it, null))
            }
            // Recorded even when garden is null, so a click that navigates nowhere still starts a
            // new interval.
            lastClick.element = currentTimeMillis
        }
    }

    constructor(lastClick: LongRef, interval: Int, model: NewModelBean) : super(0) {
        this.lastClick = lastClick
        this.interval = interval
        this.model = model
    }
}
