/*
 * Draws a read-only field that shows the text held in a MutableState and runs a callback when the
 * field is tapped. It never writes to that state, so the text changes only when the caller updates
 * it. An optional title line sits above the field. Taps pass through a private modifier that drops
 * any repeat tap that comes within 500 ms of the last accepted one.
 */
package app.ui.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import app.compose.showIconImage
import com.prisavex.online.R
import app.compose.ColorPalette
import app.compose.fieldShape

/**
 * The field is read-only; recomposition on a change to state.value is what updates the shown text.
 */
@Composable
fun TextFieldWithPlaceholder(
    state: MutableState<String>,
    click: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String = "",
    placeholder: String = ""
) {
    Column(modifier = modifier) {
        // The subtitle is appended in the same line right after the title, so it shows only when a
        // title is given.
        if (title.isNotEmpty()) {
            Text(
                buildAnnotatedString {
                    withStyle(SpanStyle(ColorPalette.color91, fontSize = 14.sp, fontWeight = FontWeight.Medium)) {
                        append(title)
                    }
                    if (subtitle.isNotEmpty())
                        withStyle(SpanStyle(ColorPalette.color89, fontSize = 14.sp)) {
                            append(subtitle)
                        }

                },
                modifier = Modifier.padding(bottom = 8.dp)
            )
        }
        // The whole 46 dp row is the tap target, and it has no ripple because the indication is
        // null.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(ColorPalette.inputBackground, fieldShape)
                .throttledClick(click)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // If both state and placeholder are empty, the else branch draws an empty value text
            // rather than nothing.
            if (state.value.isEmpty() && placeholder.isNotEmpty()) {
                Text(
                    text = placeholder,
                    modifier = Modifier.weight(1f),
                    style = TextStyle(color = ColorPalette.color12, fontSize = 14.sp),
                )
            } else {
                Text(
                    text = state.value,
                    modifier = Modifier.weight(1f),
                    style = TextStyle(color = ColorPalette.color61, fontSize = 14.sp),
                )
            }
            // The icon sits outside the weighted text, so long text is cut back before it pushes
            // the icon out.
            showIconImage(id = R.drawable.ic_trailing_icon)
        }
    }

}


/**
 * @desc: 带防抖功能的点击事件
 */
private fun Modifier.throttledClick(
    click: () -> Unit
): Modifier = composed {
    // The time is remembered for each place this modifier is used, and it starts at 0 so the first
    // tap always passes.
    var lastClick by remember { mutableStateOf(0L) }
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = true,
        onClickLabel = null,
        role = null,
        onClick = {
            val now = System.currentTimeMillis()
            if (now - lastClick > 500) {
                // For example, taps at 1000 ms and 1400 ms give one call, and a tap at 1500 ms is
                // also dropped because the test is strictly greater than 500.
                click.invoke()
                lastClick = now
            }
        }
    )
}
