/*
 * The default cancel action, a singleton function object that only dismisses the dialog it is
 * given.
 */
package app.dialog2

import android.app.Dialog

object CancelDismiss : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
