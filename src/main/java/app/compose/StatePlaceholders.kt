/*
 * Chooses between a page's own content and a state view: when the PageContent given equals
 * PageContent.EmptyContent, the caller's content is drawn. Otherwise the state's content is shown
 * centred in a full-size column through the private Show extension. The handle-based variants read
 * pageState from a StatusPageHandle and call its ListenStateChange after drawing the box. The
 * placeholder composables build centred image-and-text views inside a ColumnScope, and the
 * network-error one adds a bordered retry text whose clicks are limited to one per 500 ms.
 */
package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.base.PlaceholderRes

/**
 * Stacks image, tip text and caller-supplied controls in a column centred within the parent
 * column; the alignment is added to the caller's modifier, which is why a ColumnScope receiver is
 * needed.
 */
@Composable
fun ColumnScope.TipPlaceholder(
    icon: Int,
    tips: String,
    modifier: Modifier = Modifier,
    operateContent: @Composable () -> Unit
) {
    Column(
        modifier = modifier.align(Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
        )
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = tips,
            color = ColorPalette.color12,
            fontSize = 14.sp
        )
        operateContent.invoke()
    }
}

/**
 * Same layout as TipPlaceholder but with no slot for controls, 15 dp spacing and 13 sp text.
 */
@Composable
fun ColumnScope.EmptyDataPlaceholder(
    tips: String = "未找到相关数据",
    icon: Int = PlaceholderRes.Empty,
) {
    Column(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
        )
        Text(
            modifier = Modifier.padding(top = 15.dp),
            text = tips,
            color = ColorPalette.color12,
            fontSize = 13.sp
        )
    }
}

/**
 * Shows only a progress indicator, centred horizontally in the parent column.
 */
@Composable
fun ColumnScope.Divider() {
    CircularProgressIndicator(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        color = ColorPalette.color68
    )
}

@Composable
fun ColumnScope.NetworkErrorPlaceholder(
    retry: () -> Unit,
) {
    TipPlaceholder(
        icon = PlaceholderRes.networkError,
        tips = "网络异常",
        operateContent = {
            Text(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .border(width = 0.5.dp, color = ColorPalette.color68, shape = RoundedCornerShape(20.dp))
                    .composed {
                        // composed gives each use of this modifier its own remembered click time,
                        // which survives recomposition; starting at 0 lets the first click
                        // through.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null,
                        ) {
                            // Ignore clicks that come within 500 ms of the last handled one
                            val currentTimeMillis = System.currentTimeMillis()
                            // Example: a handled click at t=1000 and another at t=1400 differ by
                            // 400, so the second is dropped; one at t=1600 differs by 600 and
                            // calls retry.
                            if (currentTimeMillis - lastClickTime > 500) {
                                retry.invoke()
                                // Only handled clicks update the time, so dropped clicks do not
                                // extend the window; the stored time is the one read before retry
                                // ran.
                                lastClickTime = currentTimeMillis
                            }
                        }
                    }
                    .padding(horizontal = 30.dp, vertical = 10.dp),
                text = "重新加载",
                color = ColorPalette.color68,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    )
}

/**
 * Invokes state once per composition of the box and uses that one result for both the comparison
 * and the shown view.
 */
@Composable
fun StateContent(
    state: () -> PageContent,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(modifier = modifier.fillMaxSize()) {
        val contentState = state.invoke()
        if (contentState == PageContent.EmptyContent)
            content.invoke()
        else
            contentState.Show()
    }
}

/**
 * Shows the handle's current state with no fallback content; the box is not forced to full size,
 * so its size comes from the modifier and the state's content.
 */
@Composable
fun HandleContent(
    handle: StatusPageHandle<*>,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        handle.pageState.Show()
    }
    // ListenStateChange is called after the Box, outside it, on every composition of this
    // function.
    handle.ListenStateChange()
}

@Composable
fun HandleStateContent(
    handle: StatusPageHandle<*>,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(modifier = modifier.fillMaxSize()) {
        if (handle.pageState == PageContent.EmptyContent)
            content.invoke()
        else
            handle.pageState.Show()
    }
    handle.ListenStateChange()
}

/** The status page of a handle made with [StatusPage], over [content]. */
@Composable
fun StatusPage(handle: StatusPageHandle<*>, modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    HandleStateContent(handle, modifier, content)

/**
 * Takes the state as a plain value read by the caller; unlike HandleStateContent it does not call
 * ListenStateChange.
 */
@Composable
fun StateContentByState(
    state: PageContent,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(modifier = modifier.fillMaxSize()) {
        if (state == PageContent.EmptyContent)
            content.invoke()
        else
            state.Show()
    }
}

@Composable
fun PageStateLayout(state: PageContent, modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    StateContentByState(state, modifier, content)

/** A page state's content, centred in the space the page gives it. */
@Composable
private fun PageContent.Show() = Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) { content(this) }

/**
 * Only DefaultContent counts as loading; every other state, EmptyContent included, gives false.
 */
val PageContent.isLoading: Boolean
    get() = this is PageContent.DefaultContent
