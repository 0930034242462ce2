/*
 * No replay; a full buffer drops its oldest value, and buffer must exceed zero.
 */
package app.util

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

fun <T> createSharedFlow(buffer: Int = 1) = MutableSharedFlow<T>(
    replay = 0,
    extraBufferCapacity = buffer,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
)
