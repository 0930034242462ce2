/*
 * Two Compose text inputs that write each edit back into a caller-owned MutableState<String>,
 * cutting input to maxLength when that limit is positive. The first shows an optional styled
 * label, a filled editor box, a placeholder while empty, a character counter when a limit is set,
 * and an optional caption read from a State. The second is a single-line field built on a
 * TextFieldValue whose text and selection come from outer states, so callers can read or move the
 * cursor through the selection state. It calls onChanged after each edit.
 */
package app.ui.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.appendStyled
import app.compose.fieldShape

/**
 * A maxLength of zero or below means no limit and no counter. An empty label hides the whole label
 * row, including any labelSuffix.
 */
@Composable
fun textField(
    state: MutableState<String>,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(color = ColorPalette.textPrimary, fontSize = 14.sp),
    label: String = "",
    labelSuffix: String = "",
    placeholder: String = "",
    placeholderStyle: TextStyle = TextStyle(color = ColorPalette.textHint, fontSize = 14.sp),
    maxLength: Int = 0,
    counterStyle: TextStyle = TextStyle(color = ColorPalette.textHint, fontSize = 11.sp),
    fieldHeight: Dp = Dp.Unspecified,
    supportingText: State<String>? = null,
) {
    Column(modifier = modifier) {
        if (label.isNotEmpty()) {
            val labelStyle = SpanStyle(
                color = ColorPalette.textTitle,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            val suffixStyle = SpanStyle(color = ColorPalette.textSecondary, fontSize = 14.sp)
            // The label and its suffix go into one annotated string, each in its own span style,
            // so both share a single Text and its bottom padding.
            val annotatedLabel = buildAnnotatedString {
                appendStyled(label, labelStyle)
                if (labelSuffix.isNotEmpty()) {
                    appendStyled(labelSuffix, suffixStyle)
                }
            }
            Text(
                text = annotatedLabel,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }
        // With maxLength 5, pasting "abcdefg" into an empty field stores "abcde" and the counter
        // reads 5/5. Input at or under the limit is stored unchanged.
        BasicTextField(
            value = state.value,
            onValueChange = { new ->
                // input longer than a positive limit is cut to the limit
                val allowed = if (!(new.length > maxLength && maxLength > 0)) new else null
                state.value = allowed ?: new.take(maxLength)
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorPalette.inputBackground, fieldShape)
                .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 8.dp),
            textStyle = textStyle,
            decorationBox = { innerTextField ->
                if (state.value.isEmpty() && placeholder.isNotEmpty()) {
                    // placeholder shown while the field is empty
                    Text(text = placeholder, style = placeholderStyle)
                }
                Column {
                    // With the default Dp.Unspecified the height modifier leaves constraints
                    // unchanged, so the editor sizes to its content. A fixed value gives a fixed
                    // editor area above the counter.
                    Box(modifier = Modifier.height(fieldHeight)) {
                        innerTextField()
                    }
                    // character counter, only when a limit is set
                    if (maxLength > 0) {
                        // The counter counts the characters of the stored text, so "hello" with a
                        // limit of 10 reads 5/10.
                        Text(
                            text = "${state.value.length}/$maxLength",
                            modifier = Modifier.align(Alignment.End).padding(top = 8.dp),
                            style = counterStyle,
                        )
                    }
                }
            },
        )

        // Reading supportingText.value here makes the caption recompose when that state changes. A
        // null state hides the caption, while an empty string still takes its top padding.
        if (supportingText != null) {
            Text(
                text = supportingText.value,
                modifier = Modifier.padding(top = 8.dp),
                color = ColorPalette.textCaption,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * The default selection state is remembered at the call site, so the cursor position survives
 * recomposition. Passing a caller-held state lets the caller read or set the cursor.
 */
@Composable
fun textFieldWithValueState(
    state: MutableState<String>,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(color = ColorPalette.textPrimary, fontSize = 12.sp),
    placeholder: String = "",
    placeholderStyle: TextStyle = TextStyle(color = ColorPalette.textHint, fontSize = 12.sp),
    maxLength: Int = 0,
    onChanged: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    selection: MutableState<TextRange> = remember {
        mutableStateOf(TextRange.Zero)
    },
) {
    // Seeded from the initial text and updated on each edit. The derived value overwrites text and selection, so only
    // its other fields, such as composition, reach the field.
    val valueState = remember {
        mutableStateOf(TextFieldValue(state.value))
    }
    // text and selection always come from the outer states
    val value by remember {
        derivedStateOf {
            // The derived value updates when any of the three states it reads changes, so text set
            // from outside appears in the field without an edit.
            valueState.value.copy(text = state.value, selection = selection.value)
        }
    }
    // The edit handler stores the text, the selection and the full value before it calls
    // onChanged, so the callback sees all states already updated.
    BasicTextField(
        value = value,
        onValueChange = { newValue ->
            val text = newValue.text
            val allowed = if (!(text.length > maxLength && maxLength > 0)) text else null
            state.value = allowed ?: newValue.text.take(maxLength)
            selection.value = newValue.selection
            valueState.value = newValue
            onChanged?.invoke()
        },
        modifier = modifier,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        decorationBox = { innerTextField ->
            if (state.value.isEmpty() && placeholder.isNotEmpty()) {
                // The placeholder and innerTextField are drawn in the same decoration box without
                // a layout, so they overlap and the editor's cursor sits over the hint.
                Text(text = placeholder, style = placeholderStyle)
            }
            innerTextField()
        },
    )
}
