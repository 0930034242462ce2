/*
 * Applies the same throttle as the cancel listener, but for BottomDialog: a tap calls click only
 * when more than delay ms have passed since the stored time.
 */
package app.dialog2

import android.view.View
import kotlin.jvm.internal.Ref.LongRef

class CloseClickListener constructor(
    private val lastClick: LongRef,
    private val delay: Int,
    private val click: (BottomDialog) -> Unit,
    private val dialog: BottomDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > delay) {
            click(dialog)
            lastClick.element = now
        }
    }
}
