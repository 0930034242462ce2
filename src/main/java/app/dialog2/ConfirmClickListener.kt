/*
 * Throttles taps on the confirm button: the callback runs only when more than delay ms have passed
 * since the stored timestamp, and the tap's time is then recorded.
 */
package app.dialog2

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref.LongRef

class ConfirmClickListener constructor(
    private val lastClick: LongRef,
    private val delay: Int,
    private val click: (Dialog) -> Unit,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > delay) {
            click(dialog)
            lastClick.element = now
        }
    }
}
