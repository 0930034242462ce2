package broker.ui

import app.entrust.detail.EntrustDetailViewModel
import kotlin.jvm.internal.Ref

/** Opens the chat and hides the broker dialog, ignoring clicks within [interval] ms of the last accepted one. */
internal class ThrottledShowAction(
    private val last: Ref.LongRef,
    private val interval: Int,
    private val viewModel: EntrustDetailViewModel
) : () -> Unit {

    /**
     * The chat is opened before brokerLoaded is cleared. last moves only on accepted taps, so
     * ignored taps do not extend the wait.
     */
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - last.element > interval) {
            viewModel.openChat()
            viewModel.brokerLoaded.value = false
            last.element = now
        }
    }
}
