/*
 * Runs the action only when more than intervalMillis has passed since the last accepted click;
 * dropped clicks do not restart the timer.
 */
package com.prisavex.online.base.view.tablayout

import android.view.View

/**
 * Defaults to creation time, so clicks in the first 300ms are dropped.
 */
class DebouncedClickListener(
    private var lastClickTime: Long = System.currentTimeMillis(),
    private val intervalMillis: Int = 300,
    private val onClick: () -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val curClickTime = System.currentTimeMillis()
        if (curClickTime - lastClickTime > intervalMillis) {
            onClick()
            lastClickTime = curClickTime
        }
    }
}
