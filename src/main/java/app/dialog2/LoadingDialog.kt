/*
 * Shows a loading dialog that cannot be cancelled, using a count: nested show() calls stack up,
 * and the window closes only after each one has been matched by dismiss(). The window stays
 * transparent for its first 300 ms. The lifecycle owner's destroy callback closes it and blocks
 * later shows.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lifecycle2.observeLifecycleWhenDestroyed
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import app.res.ids.LayoutIds
import ui.base.TextIds

class LoadingDialog(context: Context,  private val lifecycleOwner: LifecycleOwner): Dialog(context, TextIds.messageId) {

    // number of show() calls not yet matched by dismiss()
    private val pendingShows = AtomicInteger(0)
    private var forceHidden = false

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(LayoutIds.loadingDialog)
        lifecycleOwner.lifecycle.observeLifecycleWhenDestroyed {
            forceHidden = true
            // Setting the count to 1 lets the following dismiss() decrement it to 0 and really
            // close the window. forceHidden then stops later calls from showing it.
            pendingShows.set(1)
            dismiss()
        }
    }

    override fun show() {
        // Only the call that moves the count up from 0 shows the window. For example, show, show,
        // dismiss leaves the count at 1 and the dialog still up.
        if (pendingShows.getAndIncrement() <= 0 && !forceHidden) {
            window?.apply {
                // keep the dialog invisible for short operations
                decorView.alpha = 0f
                lifecycleOwner.lifecycleScope.launch {
                    delay(300)
                    // If the dialog was dismissed during the delay, alpha stays at 0.
                    if (isShowing)
                        decorView.alpha = 1f
                }
            }
            super.show()
        }
    }

    override fun hide() {
        // hide() goes through the counting dismiss(), so it takes back one pending show like any
        // other dismiss.
        dismiss()
    }

    override fun dismiss() {
        // A dismiss with no pending show is ignored, so the count never goes below 0.
        if (pendingShows.get() == 0)
            return
        if (pendingShows.decrementAndGet() > 0)
            return
        super.dismiss()
    }
}
