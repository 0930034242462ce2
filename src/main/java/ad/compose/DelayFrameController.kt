/*
 * Releases queued states one per frame. createFrameState enqueues a state set to false, and a
 * single coroutine turns each state true in order, waiting a frame after each one.
 */
package ad.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * 延迟几帧绘制，即每次执行绘制都延迟 1 帧。
 */
class DelayFrameController(scope: CoroutineScope) {

    private val frameChannel = Channel<MutableState<Boolean?>>(Channel.UNLIMITED)

    init {
        scope.launch {
            // For example, three states queued together turn true on three successive frames. A
            // state cleared to null before its turn is skipped with no frame wait.
            for (state in frameChannel) {
                if (state.value == false) {
                    state.value = true
                    awaitFrame()
                }
            }
        }
    }

    fun createFrameState(): MutableState<Boolean?> {
        return mutableStateOf<Boolean?>(false).also {
            // With an unlimited buffer, sending neither suspends nor drops while the channel is
            // open.
            frameChannel.trySend(it)
        }
    }

    fun clearState(state: MutableState<Boolean?>) {
        state.value = null
    }
}
