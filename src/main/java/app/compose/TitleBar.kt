package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The row of the View TitleBar: back and close buttons, the title (centred or after the buttons)
 * and the menu on the right. Back goes back like the system back key; close finishes the page.
 */
@Composable
fun Title(
    title: String,
    titleColor: Color,
    iconColor: Color,
    enableBack: Boolean,
    enableClose: Boolean,
    alignCenter: Boolean,
    menuView: @Composable () -> Unit,
) {
    val activity = LocalActivity.current
    Box(Modifier.fillMaxSize()) {
        Row(Modifier.align(Alignment.CenterStart), verticalAlignment = Alignment.CenterVertically) {
            if (enableBack) {
                Icon(Icons.Filled.ArrowBack, "返回", Modifier.size(44.dp)
                    .clickable { activity?.onBackPressedDispatcher?.onBackPressed() }.padding(10.dp), tint = iconColor)
            }
            if (enableClose) {
                Icon(Icons.Filled.Close, "关闭", Modifier.size(44.dp).clickable { activity?.finish() }.padding(10.dp), tint = iconColor)
            }
            if (!alignCenter) {
                Text(title, color = titleColor, fontSize = 17.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        if (alignCenter) {
            Text(title, Modifier.align(Alignment.Center).padding(horizontal = 88.dp), color = titleColor, fontSize = 17.sp,
                fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Box(Modifier.align(Alignment.CenterEnd)) { menuView() }
    }
}

/**
 * The page title bar of the Compose screens: back button, centred [title] and [content] on the
 * right, 44 dp high, with a thin line below unless [showBottomLine] is false. [immersive] keeps it
 * below the status bar when the page draws behind it; [visible] false leaves it out.
 */
@Composable
fun TitleBar(
    title: String,
    modifier: Modifier = Modifier,
    textColor: Color = ColorPalette.textPrimary,
    iconColor: Color = textColor,
    visible: Boolean = true,
    showBottomLine: Boolean = true,
    immersive: Boolean = false,
    content: @Composable () -> Unit = {},
) {
    if (!visible) return
    Column(if (immersive) modifier.statusBarsPadding() else modifier) {
        Box(Modifier.fillMaxWidth().height(44.dp)) {
            Title(title, textColor, iconColor, enableBack = true, enableClose = false, alignCenter = true, menuView = content)
        }
        if (showBottomLine) {
            Box(Modifier.fillMaxWidth().height(0.5.dp).background(ColorPalette.divider))
        }
    }
}
