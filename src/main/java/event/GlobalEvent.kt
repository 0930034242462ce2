package event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** App-wide events that screens other than the one causing them may follow. */
object GlobalEvent {
    private val entrustChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits each time the user's entrusts change (one submitted, cancelled or repriced). */
    val entrust: SharedFlow<Unit> = entrustChanges.asSharedFlow()

    fun entrustChanged() {
        entrustChanges.tryEmit(Unit)
    }
}
