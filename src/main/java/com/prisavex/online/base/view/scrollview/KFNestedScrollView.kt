/*
 * NestedScrollView that sends each scroll change to a public list of listeners. It also records
 * whether a touch is in progress.
 */
package com.prisavex.online.base.view.scrollview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class KFNestedScrollView : androidx.core.widget.NestedScrollView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    val scrollListeners = arrayListOf<NestedScrollView.OnScrollChangeListener>()

    /**
     * Set false on ACTION_DOWN and true on ACTION_UP, so it reads false only while a finger is
     * down. It starts true.
     */
    var interacting = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> interacting = false
            MotionEvent.ACTION_UP -> interacting = true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldL: Int, oldT: Int) {
        super.onScrollChanged(l, t, oldL, oldT)
        // Listeners run in the order they were added, after the base class has handled the scroll.
        scrollListeners.forEach {
            it.onScrollChange(this, l, t, oldL, oldT)
        }
    }

    companion object
}
