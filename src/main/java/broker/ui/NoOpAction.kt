/*
 * Zero-argument callback that does nothing, used as the dialog's dismiss handler.
 */
package broker.ui

internal object NoOpAction : () -> Unit {
    override fun invoke(){}
}
