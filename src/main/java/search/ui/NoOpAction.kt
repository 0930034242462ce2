/*
 * Defines an action that does nothing, used as the default callback.
 */
package search.ui

object NoOpAction : Function0<Unit> {
    override fun invoke() {}
}
