/*
 * Calls action unless the previous accepted call was intervalMs or less ago; only accepted calls
 * update last.
 */
package ad.compose

import kotlin.jvm.internal.Ref

class ThrottledSwitchCityAction(
    private val last: Ref.LongRef,
    private val intervalMs: Int,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - last.element > intervalMs) {
            action.invoke()
            last.element = now
        }
    }
}
