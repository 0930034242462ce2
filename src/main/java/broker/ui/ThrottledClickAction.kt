package broker.ui

import app.entrust.detail.EntrustDetailViewModel
import kotlin.jvm.internal.Ref

/** Hides the broker dialog, ignoring clicks within [interval] ms of the last accepted one. */
internal class ThrottledClickAction(
    private val last: Ref.LongRef,
    private val interval: Int,
    private val viewModel: EntrustDetailViewModel
) : () -> Unit {

    /**
     * The check is strictly greater, so a tap exactly interval ms after the last accepted one is
     * ignored. With last at 0, the first tap passes.
     */
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - last.element > interval) {
            viewModel.brokerLoaded.value = false
            last.element = now
        }
    }
}
