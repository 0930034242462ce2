/*
 * Declares a fun interface, so a Kotlin lambda can supply its one suspending, argument-free,
 * result-free action.
 */
package app.compose

public fun interface SuspendTask {
    public suspend fun run()
}
