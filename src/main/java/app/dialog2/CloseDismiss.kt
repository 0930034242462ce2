/*
 * The default close action for BottomDialog; invoke hands the dialog to a private helper that
 * dismisses it.
 */
package app.dialog2

object CloseDismiss : (BottomDialog) -> Unit {
    override fun invoke(dialog: BottomDialog) {
        dismissBottomDialog(dialog)
    }

    private fun dismissBottomDialog(dialog: BottomDialog) {
        dialog.dismiss()
    }

}
