/*
 * A touch listener that consumes no event; it replaces the clear-button handler.
 */
package widget

import android.view.MotionEvent
import android.view.View

object NoOpTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
