/*
 * A shared () -> Unit callback whose invoke does nothing.
 */
package ad.compose

internal object NoOpAction : () -> Unit {

    override fun invoke() {
        //no-op
    }
}
