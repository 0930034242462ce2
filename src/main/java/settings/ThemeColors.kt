package settings

import com.prisavex.online.R

/** Colour resources of the follow/history tab titles. */
object ThemeColors {
    val tabNormalColor = R.color.tab_normal_color
    val tabSelectedColor = R.color.tab_selected_color
}
