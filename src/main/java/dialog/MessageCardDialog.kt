package dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager

/**
 * The in-app card for a new chat message: a dialog at the top of the screen that does not block
 * the page below; a tap on the card runs the click listener and closes it.
 */
class MessageCardDialog(activity: Activity) : Dialog(activity) {

    init {
        window?.apply {
            setGravity(Gravity.TOP)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /** The card's views are always there once its layout is set. */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    fun setOnClickListener(listener: (View) -> Unit) {
        window?.decorView?.findViewById<View>(android.R.id.content)?.setOnClickListener {
            dismiss()
            listener(it)
        }
    }
}
