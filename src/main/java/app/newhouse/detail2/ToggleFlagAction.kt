package app.newhouse.detail2

import l0.u0_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.LongRef

/**
 * Flips the Boolean held in expanded, at most once per interval.
 */
class ToggleFlagAction : Lambda<Unit>, () -> Unit {
    val lastClick: LongRef
    val interval: Int
    val expanded: u0_2<Boolean>

    override fun invoke() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - lastClick.element > interval) {
            setExpandedState(expanded, !isExpandedState(expanded))
            lastClick.element = currentTimeMillis
        }
    }

    constructor(lastClick: LongRef, interval: Int, expanded: u0_2<Boolean>) : super(0) {
        this.lastClick = lastClick
        this.interval = interval
        this.expanded = expanded
    }
}
