/*
 * Provides two form rows that share a 60 dp title column and a 31 dp start gap, so they line up
 * when stacked: an editable single-line field and a read-only value display. The editable row
 * reads and writes a caller-owned MutableState and passes each proposed edit through a filter. It
 * can also show a clear icon that resets the state via DebouncedClearModifier. Both rows can draw
 * a 1 dp divider.
 */
package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.R

/**
 * 左侧标题、右侧单行输入的输入框
 */
@Composable
fun TextFieldWithTitle(
    modifier: Modifier = Modifier,
    title: String,
    content: MutableState<String>,
    placeholder: String = "",
    label: String = "",
    errorText: String = "",
    showDivider: Boolean = true,
    clearable: Boolean = false,
    isPassword: Boolean = false,
    keyboardOptions: KeyboardOptions =
        if (isPassword) {
            // The default depends on isPassword, which only chooses the keyboard type here; a
            // keyboardOptions passed by the caller replaces it.
            KeyboardOptions(keyboardType = KeyboardType.Password)
        } else {
            KeyboardOptions.Default
        },
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    filter: (String) -> Boolean = AcceptAll
) {
    val labelTextStyle =
        TextStyle(
            color = ColorPalette.textColor,
            fontSize = 15.sp,
        )
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 60 dp title width, matching FieldTitle, keeps the input start aligned across
        // stacked rows.
        Text(
            text = title,
            modifier = Modifier.width(60.dp),
            color = ColorPalette.titleColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
        )

        // Edits go straight into content; when filter rejects a proposed value, the old value is
        // written back, so the edit is dropped. For example, with a digits-only filter, typing a
        // letter after "12" leaves "12". weight(1f) gives the field all width left after the
        // title.
        BasicTextField(
            value = content.value,
            onValueChange = { content.value = if (filter(it)) it else content.value },
            modifier = Modifier
                .padding(start = 31.dp)
                .weight(1f),
            textStyle = labelTextStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            maxLines = 1,
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.padding(vertical = 16.dp, horizontal = 0.dp),
                ) {
                    // This column takes the remaining width in the decoration row, so the clear
                    // icon and error text sit at its right edge.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        // The placeholder is drawn first in the Box, so the real text field draws
                        // over it in the same spot; it appears only when the value is empty and a
                        // placeholder was given.
                        Box {
                            if (content.value.isEmpty() && placeholder.isNotEmpty()) {
                                Text(
                                    text = placeholder,
                                    modifier = Modifier.fillMaxWidth(),
                                    style = TextStyle(
                                        color = ColorPalette.placeholderColor,
                                        fontSize = 15.sp,
                                    ),
                                )
                            }
                            // innerTextField must be called exactly once inside decorationBox; it
                            // renders the editable text and cursor.
                            innerTextField()
                        }
                        // Optional helper text under the input, in smaller type.
                        if (!label.isNullOrEmpty()) {
                            Text(
                                text = label,
                                modifier = Modifier.padding(top = 4.dp),
                                color = ColorPalette.labelColor,
                                fontSize = 11.sp,
                            )
                        }
                    }
                    // The clear icon shows only for a non-empty value with clearable set. Clearing
                    // empties content, which hides the icon again on the next recomposition, and
                    // its remembered click time is dropped with it.
                    if (clearable && content.value.isNotEmpty()) {
                        // Taps within 500 ms of the last clear are ignored, and no ripple is shown
                        // because indication is null.
                        Image(
                            painter = painterResource(id = R.drawable.ic_clear),
                            contentDescription = null,
                            modifier = DebouncedClearModifier(
                                indication = null,
                                enabled = true,
                                label = null,
                                role = null,
                                delay = 500,
                                content = content
                            ).applyDebouncedClear(Modifier.fillMaxHeight())
                        )
                    }
                    // Error text sits to the right of the input inside the decoration row, not
                    // beneath it.
                    if (!errorText.isNullOrEmpty()) {
                        Text(
                            text = errorText,
                            color = ColorPalette.errorColor,
                            fontSize = 14.sp,
                        )
                    }
                }
            },
        )
    }
    // The divider is emitted next to the Row rather than inside it, so where it lands depends on
    // the layout that calls this function.
    if (showDivider) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(ColorPalette.dividerColor)
        )
    }
}

/***
 * 标题与所选值，无值时提示必填
 */
@Composable
fun FieldTitle(
    modifier: Modifier = Modifier,
    title: String,
    text: String = "",
    showDivider: Boolean = true,
    showRequired: Boolean = true,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .width(60.dp)
                    .padding(vertical = 16.dp),
                color = ColorPalette.titleColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
            )

            val hintColor = if (text.isEmpty()) ColorPalette.placeholderColor else ColorPalette.textColor

            // With empty text the row shows a fixed required prompt in the placeholder color;
            // otherwise it shows the value in the normal text color.
            Text(
                text = if (text.isEmpty()) "必填" else text,
                modifier = Modifier.padding(start = 31.dp),
                color = hintColor,
                fontSize = 15.sp,
            )
            // The Spacer takes the free width, so the required icon sits at the far right.
            Spacer(modifier = Modifier.weight(1f))
            if (showRequired)
                Icon(
                    painter = painterResource(id = R.drawable.ic_required),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color(0xFFBABEBF)
                )
        }
        if (showDivider) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ColorPalette.dividerColor)
            )
        }
    }
}
