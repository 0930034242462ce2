package app.compose

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

/**
 * [text] with every occurrence of [keyword] (ignoring case) in the primary colour; a blank keyword
 * leaves the text plain.
 */
fun highlightText(text: String, keyword: String): AnnotatedString = buildAnnotatedString {
    append(text)
    if (keyword.isBlank()) return@buildAnnotatedString
    var start = text.indexOf(keyword, ignoreCase = true)
    while (start >= 0) {
        addStyle(SpanStyle(color = ColorPalette.primary), start, start + keyword.length)
        start = text.indexOf(keyword, start + keyword.length, ignoreCase = true)
    }
}
