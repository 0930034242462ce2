/*
 * Subclasses the Flexbox layout manager so that any layout params RecyclerView passes in are
 * rebuilt as the inherited Flexbox LayoutParams type.
 */
package com.prisavex.online.base.view.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FlexboxLayoutManager protected constructor() : com.google.android.flexbox.FlexboxLayoutManager(null, null, 0, 0) {
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return LayoutParams(lp)
    }
}
