/*
 * Throttles taps on the cancel button: a tap runs the callback with the dialog only when more than
 * delay ms have passed since the stored timestamp, and then records the tap's time.
 */
package app.dialog2

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref.LongRef

class CancelClickListener constructor(
    private val lastClick: LongRef,
    private val delay: Int,
    private val click: (Dialog) -> Unit,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The comparison is strict, so a tap exactly delay ms later is dropped; if click throws,
        // the timestamp stays unchanged.
        if (now - lastClick.element > delay) {
            click(dialog)
            lastClick.element = now
        }
    }
}
