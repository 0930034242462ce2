/*
 * Reuses the scroll-synced tab bar with a different title style: both states use the primary text
 * color, so selection shows only as text growing from 14 to 18, with 22 dp spacing.
 */
package com.prisavex.online.base.view.tablayout

import android.content.Context
import android.util.AttributeSet
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.resolveColor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import ui.base.ColorRes
import ui.base.PlaceholderRes

class NavTabLayout2(context: Context, attrs: AttributeSet) : NavTabLayout(context, attrs) {

    /**
     * Same icon indicator and 8 dp vertical offset as the parent.
     */
    override fun createIndicator(): IPagerIndicator = IconPagerIndicator(context, PlaceholderRes.indicatorIcon).apply {
        mYOffset = dpToPxFloat(8F)
    }

    /**
     * Selection is marked by size alone, since both colors are the same.
     */
    override fun createTitleView(title: String, onClick: () -> Unit): IPagerTitleView = CustomPagerTitleView(
        context = context,
        title = title,
        normalColor = resolveColor(ColorRes.primaryText),
        selectedColor = resolveColor(ColorRes.primaryText),
        normalSize = 14F,
        selectedSize = 18F,
        dividerWidth = dpToPx(22),
        insetStart = dpToPx(20),
        click = onClick
    )

}
