/*
 * Builds a debounced click handler that flips a Compose Boolean state, such as an expanded flag,
 * between true and false.
 */
package app.newhouse.detail2

import androidx.compose.runtime.MutableState
import app.compose.isFlagSet
import app.compose.setFlagValue
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.LongRef

class ToggleFlagAction : Lambda<Unit>, () -> Unit {
    val lastClick: LongRef
    val interval: Int
    val expanded: MutableState<Boolean>

    override fun invoke() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - lastClick.element > interval) {
            // Reads the current value through isFlagSet and writes its negation through
            // setFlagValue, so two accepted clicks return the state to where it started.
            setFlagValue(expanded, !isFlagSet(expanded))
            lastClick.element = currentTimeMillis
        }
    }

    constructor(lastClick: LongRef, interval: Int, expanded: MutableState<Boolean>) : super(0) {
        this.lastClick = lastClick
        this.interval = interval
        this.expanded = expanded
    }
}
