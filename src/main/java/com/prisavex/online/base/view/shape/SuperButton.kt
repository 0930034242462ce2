package com.prisavex.online.base.view.shape

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import shapehelper.BackgroundHelper
import shapehelper.ShapeConfig
import shapehelper.ShapeConfigBuilder

/**
 * A button drawn in the shape its ShapeView attributes give.
 */
class SuperButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {

    private var config = ShapeConfigBuilder().build(context, attrs)

    init {
        BackgroundHelper().attach(this, config)
    }

    /** Corner radius in px; takes effect on [apply]. */
    fun setCornerRadius(radius: Float) {
        config = ShapeConfig(config.solidColor, radius, config.strokeColor, config.strokeWidth, config.shadowColor, config.shadowRadius)
    }

    /** Stroke colour (at least 1 px wide); takes effect on [apply]. */
    fun setStrokeColor(color: Int) {
        config = ShapeConfig(config.solidColor, config.radius, color, maxOf(config.strokeWidth, 1), config.shadowColor, config.shadowRadius)
    }

    /** Draws the shape with the values set so far. */
    fun apply() {
        BackgroundHelper().attach(this, config)
    }
}
