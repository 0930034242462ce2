/*
 * Debounces clicks by storing the last accepted click time in the view's tag, and drops taps that
 * fall within the interval after it.
 */
package app.util

import android.view.View

fun View.isRapidClick(interval: Int = 300): Boolean {
    // A tag of another type is left untouched, so such a view never counts a click as rapid.
    if (tag != null && tag !is Long) {
        return false
    }
    val lastClickTime = tag as? Long
    val cur = System.currentTimeMillis()
    // With the 300 ms default, taps at 1000 and then 1200 make the second one rapid. A tap at 1350
    // passes and becomes the new reference time.
    if (lastClickTime == null || cur - lastClickTime > interval) {
        tag = cur
        return false
    }
    return true
}

/**
 * A click listener that drops rapid repeats (see isRapidClick).
 */
fun latestTrigger(click: (View) -> Unit) = View.OnClickListener { if (!it.isRapidClick()) click(it) }

fun View.setOnDebouncedClickListener(click: (View) -> Unit) = setOnClickListener(latestTrigger(click))
