package app.broker.action

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import app.compose.ColorPalette
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

class DetailTitleState<T : TabEntry>(
    val tabs: Array<T>,
    val scrollState: ScrollState,
    val bizType: HouseTypeEnum
) {
    val selectedIndex = mutableStateOf(0)
    var headerOffset = 0
    var totalHeight = 0f
    var animating = false
    val tabRects = mutableStateMapOf<Int, Rect>()
    var leftInset by mutableStateOf(ColorPalette.color92)
    var rightInset by mutableStateOf(ColorPalette.color90)
    var contentPadding by mutableStateOf(ColorPalette.color90.copy(alpha = 0f))
    var alpha by mutableStateOf(0F)
    var visible by mutableStateOf(false)

    /** Whether the house is followed: the title shows the followed icon. */
    var isCollected by mutableStateOf(false)

    /** The tab row's alpha; the detail pages read it as the title's. */
    val titleAlpha: Float get() = alpha

    /** The title bar's height in px, status bar included; kept as [headerOffset]. */
    var titleHeight: Int
        get() = headerOffset
        set(value) { headerOffset = value }

    /** The current scroll offset: selects the tab of the section scrolled to. */
    var scrollOffset: Int = 0
        set(value) {
            field = value
            updateSelectedIndex(value)
        }

    /** The title's background: [contentPadding], opaque once the title is expanded. */
    val backgroundColor get() = contentPadding
    val titleBackground get() = contentPadding

    /** Title text and icons: dark on the expanded title, white over the picture. */
    val contentColor get() = if (alpha == 1f) ColorPalette.textPrimary else ColorPalette.white

    /**
     * The content's top moved (it scrolled): section positions reported from now on are taken
     * relative to the current scroll offset.
     */
    fun updateContentTop(top: Float) {
        totalHeight = scrollState.value.toFloat()
    }

    fun getRect(
        navTabEnum: T
    ): Rect? {
        return tabRects[navTabEnum.index]
    }

    fun getVisibleTabs(): List<T> {
        // Keys are tab indexes, so each tab's index must equal its position in tabs.
        return tabRects.keys.map {
            tabs[it]
        }
    }

    fun getScrollableRange(): Float {
        // For example, totalHeight 1200 and headerOffset 200 give 1000.
        return totalHeight - headerOffset
    }

    suspend fun switchTab(
        index: Int,
        key: T
    ) {
        // A tab with no measured rect cannot be scrolled to, so the selection stays as it was.
        val rect = tabRects[key.index] ?: return
        selectedIndex.value = index
        animating = true
        // Set around the scroll so updateSelectedIndex ignores the offsets this animation passes
        // through.
        try {
            scrollState.animateScrollTo(rect.top.toInt())
        } finally {
            animating = false
        }
    }

    fun updateRect(navTabEnum: T, rect: Rect) {
        if (rect.height > 1f) {
            // Rects of one pixel or less count as hidden and are removed, which also drops them
            // from getVisibleTabs.
            tabRects[navTabEnum.index] = rect.translate(0f, getScrollableRange())
        } else {
            tabRects.remove(navTabEnum.index)
        }
    }

    fun updateRectFromLayout(navTabEnum: T, layoutCoordinates: LayoutCoordinates) {
        updateRect(navTabEnum, layoutCoordinates.boundsInRoot())
    }

    fun updateSelectedIndex(scroll: Int) {
        if (animating) {
            return
        }
        // Select the last tab whose top has been scrolled past
        var max = -1
        tabRects.entries.forEachIndexed { index, entry ->
            if (scroll >= entry.value.top) {
                max = index
            }
        }
        // If the scroll is above every top, the selection stays as it was.
        if (max >= 0) {
            selectedIndex.value = max
        }
    }

    fun setExpanded(expanded: Boolean) {
        leftInset = if (expanded) ColorPalette.color91 else ColorPalette.color92
        rightInset = if (expanded) ColorPalette.color91 else ColorPalette.color90
        contentPadding = if (expanded) ColorPalette.color90 else ColorPalette.color90.copy(alpha = 0f)
        alpha = if (expanded) 1f else 0f
    }


}
