/*
 * Drives a MagicIndicator from a ViewPager2 by forwarding the pager's scroll, scroll-state and
 * selection callbacks to the indicator.
 */
package app.indicator

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * initialize pager OnPageChangeCallback
 */
fun MagicIndicator.bindToViewPager(viewPager2: ViewPager2) {
    // Each call registers a new callback, and the indicator then follows the pager's position with
    // no other wiring.
    viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // The qualified this refers to the indicator, not the callback object.
            this@bindToViewPager.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // All three offset values are forwarded unchanged, so the indicator can move between
            // tabs as the pager is dragged.
            this@bindToViewPager.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            this@bindToViewPager.onPageSelected(position)
        }
    })
}
