/*
 * Draws a search bar: a rounded input box with a search icon, a single-line text field, a hint
 * while empty and a clear icon while not empty, followed by a cancel label. The caller owns the
 * text: field supplies it on each composition and every edit or clear goes out through onChange,
 * so the shown text changes only when the caller updates what field returns. Clear and cancel taps
 * go through ClearDebounced and FinishDebounced, each with its own remembered timestamp. Focus is
 * requested once, shortly after the bar first appears.
 */
package search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.LocalActivity
import app.compose.showIconImage
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref.LongRef
import com.prisavex.online.R

/**
 * onAction runs on any keyboard action after the keyboard is hidden; by default it is NoOpAction.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchFieldScreen(
    hintBlock:() -> String,
    field:() -> String,
    onChange: (String) -> Unit,
    onAction: () -> Unit = NoOpAction,
    modifier: Modifier = Modifier
) {
    // Without an activity the function returns before drawing anything, because the cancel label
    // needs one to finish.
    val baseActivity = LocalActivity.current ?: return

    // Remembered so the same requester stays attached to the text field across recompositions and
    // the delayed focus request reaches it.
    val focusRequester = remember { FocusRequester() }

    // Read once so the field value, the hint check and the clear-icon check all use the same text
    // in this composition.
    val currentFiled = field.invoke()

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The inner box takes all width left over by weight(1f), so the cancel label keeps its
        // natural size at the end of the row.
        Row(
            modifier = Modifier
                .padding(end = 16.dp)
                .background(
                    color = ColorPalette.color29,
                    shape = RoundedCornerShape(5.dp)
                )
                .padding(start = 12.dp, top = 14.dp, end = 8.dp, bottom = 14.dp)
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            showIconImage(
                id = R.mipmap.ic_search,
            )

            val keyboard = LocalSoftwareKeyboardController.current

            // The IME action is Done, but onAny handles every keyboard action the same way.
            BasicTextField(
                value = currentFiled, onValueChange = {
                        value -> onChange(value)
                },
                modifier = Modifier
                    .padding(start = 4.dp)
                    .weight(1f)
                    .background(
                        color = ColorPalette.color29,
                        shape = RoundedCornerShape(5.dp)
                    )
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                enabled = true, singleLine = true, maxLines = 1,
                textStyle = TextStyle(
                    color = ColorPalette.color2,
                    fontSize = 14.sp
                ),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onAny = {
                        keyboard?.hide()
                        onAction.invoke()
                    }
                )
                ,decorationBox = { innerText ->
                    if (currentFiled.isEmpty()){
                        // The hint is placed in the same decoration box as the input, so it shows
                        // in place of the text only while the text is empty.
                        Text(
                            text = hintBlock.invoke(),
                            style = TextStyle(
                                color = ColorPalette.color1,
                                fontSize = 12.sp,
                            )
                        )
                    }

                    innerText.invoke()
                }
            )
            // Keyed on Unit, so this runs only when the bar first enters composition; it waits 300
            // ms before focusing the field.
            LaunchedEffect(Unit) {
                delay(300)
                focusRequester.requestFocus()
            }

            // The clear icon exists only while there is text; a tap sends an empty string to
            // onChange.
            if (currentFiled.isNotEmpty()){
                showIconImage(
                    id = R.mipmap.ic_clear,
                    modifier = Modifier
                        .size(19.dp)
                        .composed {
                            // Debounced click without indication
                            val lastTime = remember { LongRef() }
                            // LongRef starts at 0, so the first tap always passes. Example: a tap
                            // at t=1000 is handled, one at 1300 is dropped (300 is not above 500)
                            // and one at 1600 is handled (600 > 500). Dropped taps leave the
                            // timestamp unchanged.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null,
                                onClick = ClearDebounced(lastTime, 500, onChange)
                            )
                        }
                )
            }
        }

        Text(
            text = "取消",
            modifier = Modifier
                .composed {
                    // The cancel label has its own timestamp, so a recent clear tap does not block
                    // cancel.
                    val lastTime = remember { LongRef() }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                        onClick = FinishDebounced(lastTime, 500, baseActivity)
                    )
                },
            color = ColorPalette.color2,
            fontSize = 15.sp, fontWeight = FontWeight.Normal
        )
    }
}
