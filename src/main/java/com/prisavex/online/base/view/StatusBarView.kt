/*
 * Empty view that reserves the status bar's height: draw paints nothing, and onMeasure sets the
 * height to statusBarHeightPx unless the view is GONE, ignoring the height spec.
 */
package com.prisavex.online.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.util.statusBarHeightPx
import kotlin.math.min

class StatusBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    init {
        // A visible view becomes INVISIBLE here; it still keeps its measured height, since only
        // GONE collapses it to 0.
        if (visibility == VISIBLE) {
            visibility = INVISIBLE
        }
    }

    // 不绘制任何内容，只占用状态栏的高度
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
    }

    /**
     * Width from the spec: with def 0, AT_MOST 300 gives 0, EXACTLY 1080 gives 1080, and
     * UNSPECIFIED gives def.
     */
    fun measureSize(def: Int, measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        return when (specMode) {
            MeasureSpec.UNSPECIFIED -> def
            MeasureSpec.AT_MOST -> min(def, specSize)
            MeasureSpec.EXACTLY -> specSize
            else -> def
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = when (visibility) {
            GONE -> 0
            else -> statusBarHeightPx
        }
        setMeasuredDimension(width, height)
    }
}
