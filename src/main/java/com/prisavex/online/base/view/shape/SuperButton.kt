package com.prisavex.online.base.view.shape

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import shapehelper.BackgroundHelper
import shapehelper.ShapeConfigBuilder

/**
 * A button drawn in the shape its ShapeView attributes give.
 */
class SuperButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {

    init {
        BackgroundHelper().attach(this, ShapeConfigBuilder().build(context, attrs))
    }
}
