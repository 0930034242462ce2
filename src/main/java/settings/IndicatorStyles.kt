package settings

import com.prisavex.online.R

/** Drawables of the tab-title indicators (IconPagerIndicator). */
object IndicatorStyles {
    val ICON = R.drawable.ic_tab_indicator
}
