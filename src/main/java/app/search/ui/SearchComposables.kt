/*
 * Holds two composable lambdas for a RowScope slot: an empty one, and one that draws a
 * customer-service icon with an unread badge. Tapping the icon opens the conversation list through
 * Navigator. Taps are throttled by a timestamp that lives inside a composed modifier, so each
 * place the modifier is used keeps its own state.
 */
package app.search.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.compose.showIconImage
import app.chat.openConversationList
import app.message.UnreadBadge
import navigation.Navigator
import com.prisavex.online.R

object SearchComposables {
    /**
     * Because it is a val in the object, every caller passing it shares one lambda instance.
     */
    val nullContentLambda: @Composable RowScope.() -> Unit = {}
    val titleLambda: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier.padding(horizontal = 7.dp)
        ) {
            showIconImage(
                R.drawable.ic_custom_service,
                Modifier
                    .size(38.dp)
                    .composed {
                        // It starts at 0, so the first click always passes the check below;
                        // remember keeps it across recompositions.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        val interactionSource = remember { MutableInteractionSource() }
                        // Setting indication to null means no ripple is shown on press.
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null
                        ) {
                            // ignore clicks within 500 ms of the previous one
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 500) {
                                Navigator.openConversationList()
                                // Updated only when a click is accepted. If one is accepted at T,
                                // a click at T+400 is ignored and one at T+600 is accepted; T+500
                                // is also ignored because the test is strict.
                                lastClickTime = currentTimeMillis
                            }
                        }
                    },
                ContentScale.Inside
            )
            // Declared after the icon in the same Box, so it is drawn on top of it.
            UnreadBadge()
        }
    }
}
