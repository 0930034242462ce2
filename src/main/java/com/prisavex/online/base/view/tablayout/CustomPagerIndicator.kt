/*
 * Fixes the indicator's look once at construction: one color and a 22dp by 2dp bar with 1.5dp
 * rounded ends.
 */
package com.prisavex.online.base.view.tablayout

import android.content.Context
import app.util.dpToPxFloat
import app.util.parseColor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CustomPagerIndicator(context: Context) : LinePagerIndicator(context) {

    init {
        setColors(parseColor("#00B9EF"))
        mode = MODE_EXACTLY
        lineWidth = dpToPxFloat(22f)
        lineHeight = dpToPxFloat(2f)
        roundRadius = dpToPxFloat(1.5f)
    }
}
