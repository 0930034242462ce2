package shapehelper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.prisavex.online.R

/**
 * A view's shape attributes (ShapeView styleable): fill, corner radius, stroke and shadow.
 */
class ShapeConfig(
    val solidColor: Int,
    val radius: Float,
    val strokeColor: Int,
    val strokeWidth: Int,
    val shadowColor: Int,
    val shadowRadius: Float,
) {
    fun hasShadow() = shadowRadius > 0f && shadowColor != 0

    fun toDrawable() = GradientDrawable().apply {
        setColor(solidColor)
        cornerRadius = radius
        if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
    }
}

class ShapeConfigBuilder {
    fun build(context: Context, attrs: AttributeSet?): ShapeConfig {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShapeView)
        try {
            return ShapeConfig(
                a.getColor(R.styleable.ShapeView_shape_solidColor, 0),
                a.getDimension(R.styleable.ShapeView_shape_radius, 0f),
                a.getColor(R.styleable.ShapeView_shape_strokeColor, 0),
                a.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0),
                a.getColor(R.styleable.ShapeView_shape_shadowColor, 0),
                a.getDimension(R.styleable.ShapeView_shape_shadowRadius, 0f),
            )
        } finally {
            a.recycle()
        }
    }
}

/** Gives the view its shape as background. */
class BackgroundHelper {
    fun attach(view: View, config: ShapeConfig) {
        view.background = config.toDrawable()
    }
}

/** Draws the shape with its shadow under the view's children; the view is inset by the shadow. */
class ShadowHelper {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var config: ShapeConfig? = null

    fun attach(view: View, config: ShapeConfig) {
        this.config = config
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view.setWillNotDraw(false)
        paint.color = config.solidColor
        paint.setShadowLayer(config.shadowRadius, 0f, 0f, config.shadowColor)
        val inset = config.shadowRadius.toInt()
        view.setPadding(view.paddingLeft + inset, view.paddingTop + inset, view.paddingRight + inset, view.paddingBottom + inset)
    }

    fun drawBefore(canvas: Canvas) {
        val c = config ?: return
        canvas.drawRoundRect(rect, c.radius, c.radius, paint)
    }

    fun drawAfter(canvas: Canvas) {
    }

    fun onSizeChanged(w: Int, h: Int) {
        val inset = config?.shadowRadius ?: 0f
        rect.set(inset, inset, w - inset, h - inset)
    }
}
