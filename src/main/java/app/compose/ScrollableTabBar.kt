package app.compose

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.pictures.LayoutTabStyle

/**
 * A row of tabs that scrolls sideways when they don't fit. [edgePadding] is kept before the first
 * and after the last tab; the tabs themselves ([tabs]) read and write [selectedTab].
 */
@Composable
fun ScrollableTabBar(
    selectedTab: MutableState<Int>,
    modifier: Modifier = Modifier,
    edgePadding: Dp,
    tabStyle: LayoutTabStyle = LayoutTabStyle.default(),
    tabs: @Composable () -> Unit,
) {
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()).padding(horizontal = edgePadding),
        horizontalArrangement = Arrangement.spacedBy(tabStyle.tabSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        tabs()
    }
}
