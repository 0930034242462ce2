/*
 * Horizontal scroll views that keep their positions in step through one static LiveData shared by
 * every instance. Scrolling any attached view publishes its scrollX, and each attached view
 * observes that value and scrolls itself to match. Observation starts on attach and ends on
 * detach.
 */
package com.prisavex.online.base.view.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import androidx.lifecycle.Observer
import app.livedata.ChangeLiveData

class InteractionHorizontalScrollView : HorizontalScrollView, Observer<Any> {

    override fun onChanged(it: Any) {
        // The cast assumes the shared LiveData only carries numbers; any other value throws
        // ClassCastException.
        scrollToX((it as Number).toInt())
    }

    fun scrollToX(i: Int) {
        scrollTo(i, 0)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }

    constructor(context: Context) : super(context) {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever ignores lifecycles and the companion LiveData outlives each view, so the
        // removal on detach is what releases the view.
        scrollPositions.observeForever(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollPositions.removeObserver(this)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollPositions.setIfChanged(scrollX)
    }

    companion object {
        /**
         * One instance is shared by the whole process, so every attached view follows the same
         * position.
         */
        val scrollPositions = ChangeLiveData<Int>()
    }
}
