/*
 * Gives a LinearLayout the same attribute-driven shape handling: config is built in init, then a
 * shadow helper is kept for later hooks or a background helper is attached once.
 */
package com.prisavex.online.base.view.shape

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import shapehelper.BackgroundHelper
import shapehelper.ShadowHelper
import shapehelper.ShapeConfigBuilder

class ShapeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var shadowHelper: ShadowHelper?

    init {
        val config = ShapeConfigBuilder().build(context, attrs)
        shadowHelper = if (config.hasShadow()) {
            ShadowHelper().apply { attach(this@ShapeLinearLayout, config) }
        } else {
            BackgroundHelper().attach(this, config)
            null
        }
    }

    /**
     * Helper output before super lies under the children, and output after it lies over them.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        shadowHelper?.drawBefore(canvas)
        super.dispatchDraw(canvas)
        shadowHelper?.drawAfter(canvas)
    }

    /**
     * Super runs first, then the helper receives the new width and height.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shadowHelper?.onSizeChanged(w, h)
    }
}
