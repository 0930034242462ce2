/*
 * Stateless singleton function object whose invoke always yields null.
 */
package app.broker.action

object NullCallbackTwo : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
