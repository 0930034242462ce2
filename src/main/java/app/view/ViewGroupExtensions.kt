/*
 * Inflates a layout with this ViewGroup supplying only LayoutParams, without attaching the view.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflate a [View] from [layoutResId]. */
fun ViewGroup.inflate2(layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
