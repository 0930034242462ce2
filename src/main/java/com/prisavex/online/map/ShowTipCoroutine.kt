/*
 * Fades a tip TextView out after it has been shown for 2 s, then removes it from layout.
 */
package com.prisavex.online.map

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.delay

class ShowTipCoroutine(private val view: TextView) {

    suspend fun run() {
        delay(2000)
        // The 500 ms fade to alpha 0 runs first. hideView sets the view to GONE only once the fade
        // ends.
        view.animate().alpha(0.0f).setDuration(500).withEndAction {
            hideView(view)
        }.start()
    }

    companion object {
        fun hideView(view: TextView) {
            view.visibility = View.GONE
        }
    }

}
