/*
 * Reads the shape attributes once at construction, then either keeps a shadow helper for drawing
 * and resizing or attaches a background helper and drops it.
 */
package com.prisavex.online.base.view.shape

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import shapehelper.BackgroundHelper
import shapehelper.ShadowHelper
import shapehelper.ShapeConfigBuilder

class ShapeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null when no shadow is configured, which makes the draw and resize overrides plain
     * superclass calls.
     */
    var shadowHelper: ShadowHelper?

    init {
        val config = ShapeConfigBuilder().build(context, attrs)
        shadowHelper = if (config.hasShadow()) {
            ShadowHelper().apply { attach(this@ShapeConstraintLayout, config) }
        } else {
            BackgroundHelper().attach(this, config)
            null
        }
    }

    public override fun dispatchDraw(canvas: Canvas) {
        // The children draw between these two calls, so anything drawBefore paints sits beneath
        // them.
        shadowHelper?.drawBefore(canvas)
        super.dispatchDraw(canvas)
        shadowHelper?.drawAfter(canvas)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shadowHelper?.onSizeChanged(w, h)
    }
}
