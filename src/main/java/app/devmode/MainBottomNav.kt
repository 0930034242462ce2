/*
 * Draws a 56dp bottom navigation bar with four tabs (Home, Message, Collect, Mine), each drawn by
 * the private BottomNavItem. The caller owns the MutableState<MainTab> selection. An item writes
 * to it only after ItemClickHandler.selectItem returns true inside a coroutine. The Message tab
 * shows the observed keyword as a text badge, and the Mine tab shows a red dot while the observed
 * loading flag is true. The selected tab plays the Lottie animation from its selectedIcon, the
 * other tabs show their static unSelectIcon, and every title animates its colour when selection
 * changes.
 */
package app.devmode

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import compose.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import app.compose.showIconImage
import kotlinx.coroutines.launch
import app.state.SessionStore
import app.compose.ColorPalette

@Composable
fun BottomNavBar(selected: MutableState<MainTab>, itemClick: ItemClickHandler, modifier: Modifier = Modifier) {
    // Each BottomNavItem takes weight(1f), so the four tabs split the full width equally.
    Row(
        modifier = modifier
            .padding(top = 8.dp)
            .shadow(8.dp)
            .fillMaxWidth()
            .height(56.dp)
            .background(ColorPalette.color90),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Home
        BottomNavItem(MainTab.Home, selected, itemClick = itemClick)

        // Message
        val keyword = SessionStore.keyword.observeAsState()
        // The keyword is read lazily inside the lambda. A null or empty keyword hides the badge,
        // because BottomNavItem draws it only for non-empty text.
        BottomNavItem(
            MainTab.Message,
            selected,
            text = { keyword.value },
            itemClick = itemClick
        )
        // Collection
        BottomNavItem(
            MainTab.Collect,
            selected,
            itemClick = itemClick
        )
        // Mine: shows a dot only while the flag is true
        val loading = SessionStore.loading.observeAsState()
        // The lambda maps loading == true to the string "true", which is non-empty, so a marker is
        // drawn. False or null maps to null and draws nothing. Because showDot is always true, the
        // marker is the 6dp dot, never the text "true".
        BottomNavItem(
            MainTab.Mine,
            selected,
            text = { loading.value.takeIf { it == true }?.toString() },
            showDot = { true },
            itemClick = itemClick
        )


    }
}

/**
 * One weighted, clickable tab. The icon comes from selected.value, an optional top-corner marker
 * comes from text and showDot, and the title sits below the icon.
 */
@Composable
private fun RowScope.BottomNavItem(
    item: MainTab,
    selected: MutableState<MainTab>,
    modifier: Modifier = Modifier,
    text: () -> String? = { null },
    showDot: () -> Boolean = { false },
    itemClick: ItemClickHandler
) {
    // This scope is tied to the item's composition, so a pending selectItem call is cancelled if
    // the item leaves the composition.
    val scope = rememberCoroutineScope()
    // Reading selected.value here makes every item recompose when the caller or a click changes
    // the selection.
    val isSelected = selected.value == item

    Column(
        modifier = modifier
            .weight(1f)
            .fillMaxHeight()
            .composed {
                // This state is remembered inside composed, so each tab keeps its own throttle
                // timestamp.
                var lastClick by remember { mutableStateOf(0L) }
                val interactionSource = remember { MutableInteractionSource() }
                // Passing indication = null means no ripple or press highlight is drawn.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = {
                        // ignore clicks within 500 ms of the last accepted one
                        val now = System.currentTimeMillis()
                        if (now - lastClick > 500) {
                            // For example, a click at 1000 ms is accepted, a click at 1400 ms is
                            // ignored (400 is not greater than 500), and a click at 1600 ms is
                            // accepted.
                            scope.launch {
                                // If the handler returns false, the current tab stays selected and
                                // nothing else changes.
                                if (itemClick.selectItem(item)) {
                                    selected.value = item
                                }
                            }
                            // The timestamp is set as soon as the coroutine is launched, without
                            // waiting for the result. A refused selection therefore still blocks
                            // clicks for the next 500 ms.
                            lastClick = now
                        }
                    }
                )
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            if (isSelected) {
                // The composition is remembered only inside this branch, so it is dropped and
                // reloaded each time the tab loses and then regains selection.
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(item.selectedIcon))
                LottieAnimation(composition = composition, modifier = Modifier.align(Alignment.Center).size(25.dp))
            } else {
                item.unSelectIcon.showIconImage(modifier = Modifier.align(Alignment.Center).size(25.dp))
            }
            // The lambdas are called here, so the observed state is read by this item rather than
            // by the whole bar.
            text()?.also {
                if (it.isNotEmpty()) {
                    // With showDot, only the 6dp top-end dot is drawn. Otherwise the text sits in
                    // a circle at least 13dp wide, offset 15dp right and 3dp up from the icon's
                    // top-start corner.
                    if (showDot()) {
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(6.dp)
                                .background(ColorPalette.badge, shape = CircleShape)
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .offset(15.dp, (-3).dp)
                                .defaultMinSize(minWidth = 13.dp)
                                .background(ColorPalette.badge, shape = CircleShape)
                                .border(1.dp, ColorPalette.color90, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = it,
                                modifier = Modifier.padding(horizontal = 4.dp),
                                color = ColorPalette.color90,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.ExtraLight,
                                lineHeight = 13.sp
                            )
                        }
                    }
                }
            }
        }
        // The title colour animates between titleSelected and titleNormal whenever isSelected
        // flips.
        val titleColor by animateColorAsState(targetValue = if (isSelected) ColorPalette.titleSelected else ColorPalette.titleNormal)
        Text(
            text = item.title,
            color = titleColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.ExtraLight,
            lineHeight = 12.sp
        )

    }
}
