/*
 * Builds the conversation screen as a full-size column on a palette background, padded below the
 * status bar. The column holds an optional title bar, a notification banner, then the conversation
 * list. The banner reads imageLoader.areNotificationsEnabled() once when it is first composed and
 * again on each resume, so coming back from system settings with notifications turned on removes
 * it. Tapping the banner opens notification settings through Navigator, and rapid repeat taps are
 * dropped.
 */
package app.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.compose.ColorPalette
import app.compose.TitleBar
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.compose.showIconImage
import app.res.ids.IconIds
import app.util.imageLoader
import navigation.Navigator
import navigation.openNotificationSettings

/**
 * The title bar is hidden unless the caller passes true, while the banner and list are laid out in
 * either case.
 */
@Composable fun conversationScreen(titleVisible: Boolean = false) {
    Column(Modifier
        .fillMaxSize()
        .background(color = ColorPalette.color90).statusBarsPadding()) {
        TitleBar(title = "消息", visible = titleVisible)
        notifyTips()
        ConversationList(Modifier)
    }
}

@Composable fun notifyTips() {
    LocalLifecycleOwner.current.let {
        // Re-checked every time the lifecycle reaches RESUMED
        val tipsHidden = produceState(imageLoader.areNotificationsEnabled()) {
            it.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                value = imageLoader.areNotificationsEnabled()
            }
        }.value
        // Returning here emits nothing, so when notifications are on the banner takes no space and
        // the list moves up.
        if (tipsHidden) return
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .composed {
                var timeMillis by remember { mutableStateOf(0L) }
                val interactionSource = remember { MutableInteractionSource() }
                // Ignores clicks within 500 ms of the last handled one
                clickable(interactionSource = interactionSource, indication = null) {
                    val timestamp = System.currentTimeMillis()
                    // Because timeMillis starts at 0, the first tap always passes. If a tap is
                    // handled at time t, a tap at t+300 is dropped, and a tap at t+600 opens
                    // settings and becomes the new reference.
                    if (timestamp - timeMillis > 500) {
                        Navigator.openNotificationSettings()
                        timeMillis = timestamp
                    }
                }
            }
            .background(color = ColorPalette.color22)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconIds.notificationTip.showIconImage()
        // weight(1F) gives the text the width left after the icon, and the text is cut to one
        // ellipsized line.
        Text(text = "打开系统推送通知，可及时获取更多新消息～",
            modifier = Modifier
                .padding(start = 5.dp)
                .weight(1F),
            color = ColorPalette.color40,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1)
    }
}
