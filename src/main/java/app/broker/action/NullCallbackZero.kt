/*
 * Singleton callback of type () -> Nothing? whose only result is null.
 */
package app.broker.action

object NullCallbackZero : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
