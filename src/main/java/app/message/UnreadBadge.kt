package app.message

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.state.SessionStore
import compose.livedata.observeAsState

/**
 * The IM unread count ("1".."99+") in a small red badge at the top end of the icon it sits on;
 * nothing while there is nothing unread. The count is the one the Message tab shows.
 */
@Composable
fun BoxScope.UnreadBadge() {
    val unread = SessionStore.keyword.observeAsState().value
    if (unread.isNullOrEmpty()) return
    Text(
        unread,
        Modifier
            .align(Alignment.TopEnd)
            .offset(x = (-2).dp, y = 2.dp)
            .defaultMinSize(minWidth = 14.dp)
            .background(ColorPalette.badge, CircleShape)
            .padding(horizontal = 3.dp),
        color = ColorPalette.color90,
        fontSize = 9.sp,
    )
}
