package settings

import com.prisavex.online.R

/** Colour resources of the follow/history tab titles. */
object ThemeColors {
    val tabNormalColor = R.color.tab_normal_color
    val tabSelectedColor = R.color.tab_selected_color
    /** Highlighted text in hints and counters (the code countdown, the house count of an empty list). */
    val highlight = R.color.selected
    /** Background of list pages and their status views. */
    val pageBackground = R.color.bg_color
}
