/*
 * Function object for a dialog button that only dismisses the dialog it receives.
 */
package com.prisavex.online.user

import android.app.Dialog

object DialogDismissAction : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
