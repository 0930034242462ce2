/*
 * Builds a tab title whose text size and boldness follow the pager's scroll, while its width is
 * pinned to the wider of its two sizes so tabs keep their places. Enter and leave interpolate the
 * size, onMeasure supplies the cached width, and layout gives the first tab a one-time start
 * margin.
 */
package com.prisavex.online.base.view.tablayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.ViewGroup
import app.util.parseColor
import app.util.spToPxFloat
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class CustomPagerTitleView(
    context: Context,
    title: CharSequence,
    normalColor: Int = parseColor("#757D80"),
    selectedColor: Int = parseColor("#0D171A"),
    val normalSize: Float = 14f,
    val selectedSize: Float = 14f,
    val dividerWidth: Int = 0,
    insetStart: Int = 0,
    val isBoldSelect: Boolean = true,
    click: (() -> Unit)? = null
) : ColorTransitionPagerTitleView(context) {

    var insetStart: Int = 0
    /**
     * Computed on the first unconstrained measure and then cached; every input is fixed at
     * construction.
     */
    private val calcWidthLazy = lazy {
        val paint = Paint().apply {
            isFakeBoldText = isBoldSelect
            textSize = min(normalSize, selectedSize).spToPxFloat()
        }
        // The +1 covers the truncated fraction; text measuring 40.6px with dividerWidth 10 gives
        // 40 + 10 + 1 = 51.
        var width = paint.measureText(title.toString()).toInt() + dividerWidth + 1
        if (normalSize != selectedSize) {
            paint.textSize = max(normalSize, selectedSize).spToPxFloat()
            width = max(width, paint.measureText(title.toString()).toInt() + dividerWidth + 1)
        }
        width
    }

    init {
        this.insetStart = insetStart
        text = title
        textSize = normalSize
        mNormalColor = normalColor
        mSelectedColor = selectedColor
        setPadding(0, 0, 0, 0)
        click?.also {
            setOnClickListener(DebouncedClickListener(onClick = it))
        }
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // Bold turns on only past halfway, and onLeave turns it off only past halfway, so the
        // weight flips once per transition.
        if (isBoldSelect && enterPercent > 0.5f) {
            paint.isFakeBoldText = true
        }
        // With normal 14, selected 18 and enterPercent 0.25 this gives 15; onLeave mirrors it, so
        // leavePercent 0.25 gives 17.
        textSize = normalSize + (selectedSize - normalSize) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        if (isBoldSelect && leavePercent > 0.5f) {
            paint.isFakeBoldText = false
        }
        textSize = normalSize + (selectedSize - normalSize) * (1 - leavePercent)
    }

    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        super.layout(l, t, r, b)
        parent?.let {
            if (insetStart != 0 && (it as ViewGroup).indexOfChild(this@CustomPagerTitleView) == 0) {
                // Half the divider already spaces the tab, so insetStart 20 with dividerWidth 10
                // gives marginStart 15, and an inset of 5 or less adds no margin.
                if (insetStart > dividerWidth / 2) {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        marginStart = insetStart - dividerWidth / 2
                    }
                }
                // Cleared so that the layout pass requested by the new layoutParams does not apply
                // the margin again.
                insetStart = 0
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only an unspecified width is replaced with an exact one; exact or at-most widths from
        // the parent pass through.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // 宽度未限定时，按两种字号中较宽的文字宽度精确测量
            val minWidth = max(MeasureSpec.getSize(0), calcWidthLazy.value)
            MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec
        }
        super.onMeasure(width, heightMeasureSpec)
    }
}
