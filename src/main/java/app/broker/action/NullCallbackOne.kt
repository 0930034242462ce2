/*
 * Singleton no-argument function that returns null every time it is invoked.
 */
package app.broker.action

object NullCallbackOne : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
