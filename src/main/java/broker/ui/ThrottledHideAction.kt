package broker.ui

import app.entrust.detail.EntrustDetailViewModel
import kotlin.jvm.internal.Ref

/** Starts a call and hides the broker dialog, ignoring clicks within [interval] ms of the last accepted one. */
internal class ThrottledHideAction(
    private val last: Ref.LongRef,
    private val interval: Int,
    private val viewModel: EntrustDetailViewModel
): () -> Unit {

    /**
     * The call is started before brokerLoaded is cleared. last moves only on accepted taps, so
     * ignored taps do not extend the wait.
     */
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - last.element > interval) {
            viewModel.call()
            viewModel.brokerLoaded.value = false
            last.element = now
        }
    }
}
