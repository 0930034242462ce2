/*
 * Stateless dialog click handler that only dismisses the dialog it receives.
 */
package app.newhouse.detail2

import android.app.Dialog
import kotlin.jvm.internal.Lambda

object DialogDismissAction : Lambda<Unit>(1), (Dialog) -> Unit {
    override fun invoke(p1: Dialog) {
        p1.dismiss()
    }

}
