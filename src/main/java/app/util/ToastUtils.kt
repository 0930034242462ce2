/*
 * Shows one custom, centered, short toast at a time. Each call cancels the previous toast, which
 * is held weakly in lastToast, then inflates a DualButtonBinding layout with the message as its
 * button text and records the new toast. Null or empty messages show nothing.
 */
package app.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import app.databinding3.DualButtonBinding
import java.lang.ref.WeakReference

var lastToast: WeakReference<Toast>? = null

fun Context.showToast(s: String?) {
    showToastNow(s)
}

fun showAppToast(s: String?) {
    AppState.application.showToastNow(s)
}

fun Context.showToastNow(s: String?) {
    if (s.isNullOrEmpty()) {
        return
    }
    lastToast?.get()?.cancel()
    val toast = Toast(this)
    toast.view = DualButtonBinding.inflate(LayoutInflater.from(this)).apply {
        button.text = s
    }.root
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.duration = Toast.LENGTH_SHORT
    toast.show()
    lastToast = WeakReference(toast)
}
