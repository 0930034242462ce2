package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette

/**
 * A form row that opens a picker: [title] on the left, the picked [value] (or "请选择") and an arrow
 * on the right; the click comes with [modifier]. Rows after the first have a line above them.
 */
@Composable
fun SelectItem(modifier: Modifier = Modifier, title: String, value: String, isFirst: Boolean = false) {
    Column(Modifier.fillMaxWidth()) {
        if (!isFirst) FormDivider()
        Row(modifier.fillMaxWidth().padding(vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.width(60.dp), color = ColorPalette.TextLabel, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Text(
                text = value.ifEmpty { "请选择" },
                modifier = Modifier.padding(start = 31.dp).weight(1f),
                color = if (value.isEmpty()) ColorPalette.TextHint else ColorPalette.TextPrimary,
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text("›", color = ColorPalette.TextHint, fontSize = 18.sp)
        }
    }
}

/**
 * A form row with a text field: [title], the field showing [value] ([hint] while empty) and an
 * optional [unit]. Input that [regexValidation] accepts goes to [onValueChange]; anything else is
 * refused. [error] shows under the row when it is not blank.
 */
@Composable
fun InputItem(
    title: String,
    value: String,
    hint: String = "",
    unit: String? = null,
    numeric: Boolean = false,
    isPhone: Boolean = false,
    error: String? = null,
    regexValidation: (String) -> Boolean = { true },
    onValueChange: (String) -> Unit = {},
) {
    Column(Modifier.fillMaxWidth()) {
        FormDivider()
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.width(60.dp), color = ColorPalette.TextLabel, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            BasicTextField(
                value = value,
                onValueChange = { input -> if (regexValidation(input)) onValueChange(input) },
                modifier = Modifier.padding(start = 31.dp).weight(1f),
                textStyle = TextStyle(color = ColorPalette.TextPrimary, fontSize = 15.sp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = when {
                        isPhone -> KeyboardType.Phone
                        numeric -> KeyboardType.Decimal
                        else -> KeyboardType.Text
                    }
                ),
                singleLine = true,
                decorationBox = { inner ->
                    Box(Modifier.padding(vertical = 16.dp)) {
                        if (value.isEmpty()) {
                            Text(hint, style = TextStyle(color = ColorPalette.TextHint, fontSize = 15.sp))
                        }
                        inner()
                    }
                }
            )
            if (unit != null) {
                Text(unit, color = ColorPalette.TextPrimary, fontSize = 15.sp, textAlign = TextAlign.End)
            }
        }
        if (!error.isNullOrBlank()) {
            Text(error, Modifier.padding(bottom = 8.dp), color = ColorPalette.color41, fontSize = 12.sp)
        }
    }
}

@Composable
private fun FormDivider() {
    Box(Modifier.fillMaxWidth().height(0.5.dp).background(ColorPalette.Divider))
}
