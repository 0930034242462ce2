/*
 * A dialog click action that dismisses the dialog it receives.
 */
package residence.list

import android.app.Dialog

object DismissDialogAction : (Dialog) -> Unit by { it.dismiss() }
