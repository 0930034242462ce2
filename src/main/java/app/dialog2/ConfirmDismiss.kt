/*
 * The default confirm action, a singleton function object that only dismisses the given dialog.
 */
package app.dialog2

import android.app.Dialog

object ConfirmDismiss : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
