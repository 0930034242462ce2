/*
 * Draws a price filter panel from a PriceListFilter. It shows an optional row of tabs that picks
 * the active price entry, then an option grid and a min–max pair of numeric fields for that entry,
 * then two buttons. VerifyCodeContent reads data.selected once per composition and passes that
 * same entry to OptionGrid and to both CodeInputField calls, so they all edit the active entry's
 * state in place. Edits feed back into that entry: the grid callback calls resetPrices and each
 * typed bound calls resetBase. The caller hears about the buttons only through confirm.
 */
package app.filter

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.buttonShape
import app.newhouse.options.OptionGrid
import filter.PriceListFilter
import filter.ValueFilter

/**
 * Renders nothing when priceDataList is empty, so every later read of data.selected happens with
 * at least one entry present. confirm gets true after the left button resets the active entry, and
 * false from the right button.
 */
@Composable
fun VerifyCodeContent(data: PriceListFilter, confirm: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    if (data.priceDataList.isEmpty()) return
    Column(modifier = modifier) {
        // The tab row appears only for two or more entries; with exactly one entry, its grid and
        // fields are shown without tabs.
        if (data.priceDataList.size > 1) {
            Row(
                modifier = Modifier.fillMaxWidth().height(42.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A tab is highlighted with color68 and medium weight when its entry equals
                // data.selected.
                data.priceDataList.forEachIndexed { index, item ->
                    Text(
                        text = item.priceEnum.desc,
                        modifier = Modifier.composed {
                            // clicks within 500 ms of the previous one are ignored
                            var lastClick by remember { mutableStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - lastClick > 500) {
                                    // The outgoing entry is reset before selectedIndex moves, so
                                    // switching tabs clears the previous tab's choices. For
                                    // example, with entry 0 active, tapping tab 1 resets entry 0
                                    // and then sets the index to 1. Tapping the tab that is
                                    // already active also resets it.
                                    data.selected.reset()
                                    data.selectedIndex = index
                                    lastClick = currentTimeMillis
                                }
                            }
                        },
                        color = if (item == data.selected) ColorPalette.color68 else ColorPalette.color2,
                        fontSize = 13.sp,
                        fontWeight = if (item == data.selected) FontWeight.Medium else FontWeight.Light,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }

        // Read once here and captured by the grid, field and button lambdas below, so they act on
        // the entry that was active when this composition ran.
        val selected = data.selected
        // When OptionGrid fires its callback, resetPrices runs on the same entry the grid
        // displays.
        OptionGrid(itemData = selected, modifier = Modifier.padding(top = 8.dp)) {
            selected.resetPrices()
        }

        Row(
            modifier = Modifier.padding(top = 11.dp).fillMaxWidth().height(42.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The min and max fields share one change callback, so either edit goes through
            // resetBase.
            CodeInputField(selected.minPrice, { selected.resetBase() }, Modifier.weight(1f))
            Text(
                text = "至",
                modifier = Modifier.padding(horizontal = 8.dp),
                color = ColorPalette.color2,
                fontSize = 13.sp
            )
            CodeInputField(selected.maxPrice, { selected.resetBase() }, Modifier.weight(1f))
            // The unit label comes from the active entry's priceEnum, so it follows the selected
            // tab.
            Text(
                text = selected.priceEnum.unit,
                modifier = Modifier.padding(start = 8.dp),
                color = ColorPalette.color2,
                fontSize = 13.sp
            )
        }

        Row(modifier = Modifier.padding(top = 23.dp).padding(vertical = 12.dp)) {
            Text(
                text = "重置",
                modifier = Modifier.composed {
                    // Each button keeps its own timestamp for the same 500 ms guard. The check is
                    // a strict >, so a tap exactly 500 ms after the last accepted one is ignored.
                    // For example, taps at 1000 and 1400 ms give a gap of 400, and the second tap
                    // is dropped. The first tap always passes because lastClick starts at 0.
                    var lastClick by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClick > 500) {
                            // The reset runs before confirm(true), so the caller sees the entry
                            // already cleared.
                            selected.reset()
                            confirm.invoke(true)
                            lastClick = currentTimeMillis
                        }
                    }
                }
                    .width(84.dp)
                    .background(ColorPalette.color91, buttonShape)
                    .padding(vertical = 12.dp),
                color = ColorPalette.color62,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Text(
                text = "确认",
                modifier = Modifier.composed {
                    // This timestamp is separate from the left button's, so a tap on each button
                    // within 500 ms both go through.
                    var lastClickSubmit by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickSubmit > 500) {
                            confirm.invoke(false)
                            lastClickSubmit = currentTimeMillis
                        }
                    }
                }
                    .padding(start = 12.dp)
                    .weight(1f)
                    .background(ColorPalette.color68, buttonShape)
                    .padding(vertical = 12.dp),
                color = ColorPalette.buttonTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }

    }
}

/**
 * Binds a nullable Int ValueFilter to a single-line numeric field. The displayed text is always
 * rebuilt from state.value and never stored separately: it is empty when the value is null, and
 * the hint is drawn in its place.
 */
@Composable
fun CodeInputField(
    state: ValueFilter<Int?>, onChange: () -> Unit, modifier: Modifier = Modifier
) {

    BasicTextField(
        value = state.value?.toString() ?: "",
        onValueChange = {
            if (TextUtils.isDigitsOnly(it)) {
                // The text is rebuilt from the parsed Int, so leading zeros vanish: typing "007"
                // stores 7 and displays "7". A digit run beyond Int.MAX_VALUE parses to null,
                // which empties the field.
                state.value = it.toIntOrNull()
                onChange.invoke()
            }
        },
        modifier = modifier,
        textStyle = TextStyle(
            color = ColorPalette.color2, fontSize = 15.sp, textAlign = TextAlign.Center
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number
        ),
        singleLine = true,
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The inner field is drawn first, so the hint and underline composed after it sit
                // on top of it in the same Box.
                innerTextField.invoke()

                // The hint shows only while the value is null, which is exactly when the displayed
                // text is empty.
                if (state.value == null) {
                    Text(text = state.hint, color = ColorPalette.color10, fontSize = 15.sp)
                }
                // underline at the bottom of the field
                Spacer(
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(1.dp)
                        .background(ColorPalette.dividerColor)
                )
            }

        })
}
