/*
 * Frame layout that adds the status bar height to its top padding once, at construction, on top of
 * any padding set in XML.
 */
package com.prisavex.online.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.util.statusBarHeightPx

class SafeAreaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        val statusBarHeight = statusBarHeightPx
        setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom)
    }
}
