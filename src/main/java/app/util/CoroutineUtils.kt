/*
 * Provides a shared coroutine scope with an empty context and a suspend poller that re-reads a
 * value until a predicate accepts it.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.EmptyCoroutineContext

internal val scope = CoroutineScope(EmptyCoroutineContext)

/**
 * The loop has no exit other than the filter passing; cancelling the calling coroutine stops it at
 * the delay.
 */
suspend fun <T> waitResult(interval: Long = 100L, result: () -> T, filter: (result: T) -> Boolean): T {
    while (true) {
        val r = result()
        if (filter(r)) {
            return r
        }
        delay(interval)
    }
}
