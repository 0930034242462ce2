/*
 * Builds a debounced click handler that forwards each accepted click to the presenter's
 * onOpenSubscribeClick.
 */
package app.newhouse.detail2

import app.newhouse.subscribe2.NewHouseSubscribePresenter
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.LongRef

class SecondaryCallbackAction : Lambda<Unit>, () -> Unit {
    val lastClick: LongRef
    val interval: Int
    val presenter: NewHouseSubscribePresenter

    override fun invoke() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - lastClick.element > interval) {
            // If the caller gives this and the price-change action the same LongRef, a click on
            // one also blocks the other for the interval.
            presenter.onOpenSubscribeClick()
            lastClick.element = currentTimeMillis
        }
    }

    constructor(lastClick: LongRef, interval: Int, presenter: NewHouseSubscribePresenter) : super(0) {
        this.lastClick = lastClick
        this.interval = interval
        this.presenter = presenter
    }
}
