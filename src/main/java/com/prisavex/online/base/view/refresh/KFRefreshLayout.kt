/*
 * Swipe-to-refresh container that passes its pull gesture to a single RefreshHost listener, and
 * whose refresh() resets the spinner. It also declines to intercept drags that move clearly
 * sideways, so horizontally scrolling children keep the gesture. The touch start saved on
 * ACTION_DOWN is the reference point for every later ACTION_MOVE check.
 */
package com.prisavex.online.base.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs
import app.refresh.RefreshHost
import app.util.resolveColor
import ui.base.ColorRes

class KFRefreshLayout : SwipeRefreshLayout, RefreshHost {

    var downX: Float = 0f
    var downY: Float = 0f

    /**
     * Resolved on first use because the context is only available once the view exists.
     */
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        tag = "KFRefreshLayout"
        setColorSchemeColors(resolveColor(ColorRes.refresh))
        setOnRefreshListener {
            // Does nothing when no listener has been registered, because the companion helper uses
            // a safe call.
            this@KFRefreshLayout.notifyRefreshListener()
        }
    }

    private var refreshListener: RefreshHost.RefreshListener? = null

    override fun refresh() {
        // Posting queues the reset on the view's message queue, so it runs on the UI thread after
        // the current work rather than inside the caller's frame.
        post { clearRefreshingState() }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dX = abs(ev.x - downX)
                val dY = abs(ev.y - downY)
                // Returning false lets the child keep the gesture; this needs both axes past the
                // slop and dY under twice dX. With slop 8, dX 20 and dY 30 gives 40 > 30, so it is
                // not intercepted. With dX 10 and dY 30, 20 is not above 30, so the parent
                // decides.
                if (dX > touchSlop && dY > touchSlop && dX * 2 > dY) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun setRefreshListener(onRefresh: RefreshHost.RefreshListener) {
        refreshListener = onRefresh
    }

    companion object {
        fun KFRefreshLayout.notifyRefreshListener() {
            refreshListener?.onRefresh()
        }

        fun KFRefreshLayout.clearRefreshingState() {
            isRefreshing = false
        }
    }
}
