package app.compose

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

/**
 * For list item views that host compose through [setViewGroupContent]: disposes the composition of
 * the hosted ComposeView when [group] leaves the window.
 */
fun disposeCompositionOnDetach(group: ViewGroup) {
    group.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Unit

        override fun onViewDetachedFromWindow(v: View) {
            (group.getChildAt(0) as? ComposeView)?.disposeComposition()
        }
    })
}
