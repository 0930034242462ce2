/*
 * Draws a bitmap icon as a pager indicator that slides between tabs. Tab positions arrive via
 * onPositionDataProvide, onPageScrolled interpolates a horizontal span from them and invalidates,
 * and onDraw centers the icon on that span.
 */
package com.prisavex.online.base.view.tablayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

@SuppressLint("ViewConstructor")
class IconPagerIndicator(context: Context, @DrawableRes iconRes: Int) : View(context), IPagerIndicator {

    /**
     * Holds one of LinePagerIndicator's mode constants; any other value centers the icon on the
     * tab.
     */
    var mMode: Int = 0
    var mStartInterpolator: Interpolator = LinearInterpolator()
    var mEndInterpolator: Interpolator = LinearInterpolator()
    private var paint: Paint = Paint()
    private val rect: RectF = RectF()
    private var dataList: List<PositionData>? = null
    /**
     * The !! throws if iconRes resolves to no drawable at all.
     */
    private var bitmap: Bitmap = BitmapFactory.decodeResource(resources, iconRes)
        ?: AppCompatResources.getDrawable(context, iconRes)!!.toBitmap() // a vector icon is drawn into a bitmap

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPositionDataProvide(dataList: List<PositionData>?) {
        this.dataList = dataList
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Nothing moves until nonempty position data has arrived.
        dataList?.takeIf(List<PositionData>::isNotEmpty)?.let {
            val current = FragmentContainerHelper.getImitativePositionData(it, position)
            val next = FragmentContainerHelper.getImitativePositionData(it, position + 1)
            // Each branch yields left and right edges for the current and the next tab; the
            // fallback collapses both edges to each tab's center.
            val (startLeft, startRight, endLeft, endRight) = when (mMode) {
                LinePagerIndicator.MODE_MATCH_EDGE -> {
                    arrayOf(
                        current.mLeft + mXOffset,
                        current.mRight - mXOffset,
                        next.mLeft + mXOffset,
                        next.mRight - mXOffset
                    )
                }
                LinePagerIndicator.MODE_WRAP_CONTENT -> {
                    arrayOf(
                        current.mContentLeft + mXOffset,
                        current.mContentRight - mXOffset,
                        next.mContentLeft + mXOffset,
                        next.mContentRight - mXOffset
                    )
                }
                else -> {
                    arrayOf(
                        current.mLeft + current.width() / 2f,
                        current.mLeft + current.width() / 2f,
                        next.mLeft + next.width() / 2f,
                        next.mLeft + next.width() / 2f
                    )
                }
            }
            // Separate interpolators let the edges move at different rates; in match-edge mode
            // with current 0–100, next 100–220, mXOffset 10 and linear offset 0.5, left is 60 and
            // right is 150.
            rect.left = startLeft + (endLeft - startLeft) * mStartInterpolator.getInterpolation(positionOffset)
            rect.right = startRight + (endRight - startRight) * mEndInterpolator.getInterpolation(positionOffset)
            // Top equals bottom, so the rect is a zero-height line mYOffset above the view's
            // bottom.
            rect.top = height - mYOffset
            rect.bottom = height - mYOffset
            invalidate()
        }

    }

    override fun onPageSelected(position: Int) {

    }

    public override fun onDraw(canvas: Canvas) {
        // rect.right minus half the width is the span's center; for the 60–150 span and a 24px
        // icon, the icon's left is 105 - 12 = 93.
        canvas.drawBitmap(
            bitmap,
            rect.right - rect.width() / 2 - bitmap.width / 2,
            rect.bottom - bitmap.height,
            paint
        )
    }

    /**
     * Pixel offsets: mYOffset lifts the icon, and mXOffset trims each tab edge in the two edge
     * modes.
     */
    var mYOffset = 0f
    var mXOffset = 0f

    companion object
}
