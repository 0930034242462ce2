/*
 * Provides text composables and AnnotatedString helpers: an icon-framed text, an editable field,
 * styled appends, keyword highlighting, a one-line icon row and shared text styles. Text places up
 * to four icons on the edges of a Box and pads the centred text by each icon's measured size, so
 * the text stays clear of them. EditableText keeps no text of its own; it reads from and writes to
 * the caller's text and selection states. buildHighlightedString and appendStyled build
 * AnnotatedStrings, and TextStyles gives several names for the same style instances.
 */
package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.truncate

/**
 * Composes nothing when text is null or empty. Each icon is aligned to one edge of the Box, and
 * the text's padding on that side is iconPadding plus the icon's intrinsic size converted from
 * pixels to dp. For example, a 48px-wide start icon at density 2 gives 24dp, and with iconPadding
 * 4dp the start padding is 28dp. A side with no icon is still padded by iconPadding.
 */
@Composable
fun Text(
    text: String?,
    style: TextStyle,
    modifier: Modifier = Modifier,
    startIcon: Painter? = null,
    endIcon: Painter? = null,
    topIcon: Painter? = null,
    bottomIcon: Painter? = null,
    iconPadding: Dp = 0.dp,
    maxLines: Int = Int.MAX_VALUE
) {
    if (text.isNullOrEmpty()) return
    val density = LocalDensity.current

    Box(
        modifier = modifier
    ) {
        if (startIcon != null) {
            Image(
                painter = startIcon,
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterStart)
            )
        }
        // LocalDensity converts the painter's intrinsic pixel width into dp so that it can be
        // added to iconPadding.
        val startIconWidth = (iconPadding + (startIcon?.let { with(density) { it.intrinsicSize.width.toDp() } } ?: 0.dp))

        if (endIcon != null) {
            Image(
                painter = endIcon,
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
        val endIconWidth = (iconPadding + (endIcon?.let { with(density) { it.intrinsicSize.width.toDp() } } ?: 0.dp))
        if (topIcon != null) {
            Image(
                painter = topIcon,
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
        val topIconHeight = (iconPadding + (topIcon?.let { with(density) { it.intrinsicSize.height.toDp() } } ?: 0.dp))
        if (bottomIcon != null) {
            Image(
                painter = bottomIcon,
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
        val bottomIconHeight = (iconPadding + (bottomIcon?.let { with(density) { it.intrinsicSize.height.toDp() } } ?: 0.dp))

        // Passing overflow makes this call resolve to the material Text rather than this function.
        // Ellipsis applies once maxLines is exceeded.
        Text(
            text,
            modifier = Modifier.align(Alignment.Center).padding(
                start = startIconWidth,
                top = topIconHeight,
                end = endIconWidth,
                bottom = bottomIconHeight
            ),
            style = style,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The caller's text and selection states are the source of truth, so the field also updates when
 * outside code changes them. Every edit is written back to those states before onChanged runs.
 */
@Composable
fun EditableText(
    text: MutableState<String>,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(
        color = ColorPalette.Color68,
        fontSize = 12.sp,
    ),
    maxLength: Int = Int.MAX_VALUE,
    onChanged: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    selection: MutableState<TextRange> = remember { mutableStateOf(TextRange.Zero) },
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField -> innerTextField() },
) {
    // Created once from the starting text and never reassigned. It serves only as the base that
    // text and selection are copied onto.
    val _text by remember { mutableStateOf(TextFieldValue(text.value)) }
    // The shown value always follows the external text and selection states
    val textFieldValue = remember {
        // The value is recomputed whenever text.value or selection.value changes.
        derivedStateOf { _text.copy(text = text.value, selection = selection.value) }
    }.value

    // The new text passes through truncate with maxLength before it is stored. Selection is stored
    // as the field reports it. onChanged runs last, so a callback that reads the states sees the
    // new values.
    BasicTextField(
        value = textFieldValue,
        onValueChange = {
            text.value = it.text.truncate(maxLength)
            selection.value = it.selection
            onChanged?.invoke()
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        textStyle = textStyle,
        modifier = modifier,
        singleLine = singleLine,
        maxLines = maxLines,
        decorationBox = decorationBox
    )
}

/**
 * Pushes the span style and then the paragraph style, appends the text, and pops them in reverse
 * order by their returned indexes. This keeps the styles on this text only. A null style is
 * neither pushed nor popped. The builder is returned so that calls can be chained.
 */
fun AnnotatedString.Builder.appendStyled(
    text: String,
    spanStyle: SpanStyle? = null,
    paragraphStyle: ParagraphStyle? = null
): AnnotatedString.Builder {
    val spanStyleIndex = spanStyle?.let { pushStyle(it) }
    val paragraphStyleIndex = paragraphStyle?.let { pushStyle(it) }
    append(text)
    paragraphStyleIndex?.let { pop(it) }
    spanStyleIndex?.let { pop(it) }
    return this
}

/**
 * Returns an empty AnnotatedString for a null or empty receiver. The whole text is appended once,
 * then each case-sensitive occurrence of keyword gets highlightStyle. A null or empty keyword
 * leaves the text unstyled.
 */
fun String?.buildHighlightedString(
    keyword: String?,
    highlightStyle: SpanStyle = SpanStyle(
        color = ColorPalette.HighlightColor
    )
): AnnotatedString {
    if (this.isNullOrEmpty()) return AnnotatedString("")
    val text = this

    return AnnotatedString.Builder().apply {
        append(text)
        if (!keyword.isNullOrEmpty()) {
            var startIndex = text.indexOf(keyword)
            while (startIndex > -1) {
                addStyle(
                    style = highlightStyle,
                    start = startIndex,
                    end = startIndex + keyword.length
                )
                // The search resumes one character after the last match start, so overlapping
                // matches are also styled. For example, "aaa" with keyword "aa" styles ranges 0–2
                // and 1–3.
                startIndex = text.indexOf(keyword, startIndex + 1)
            }
        }
    }.toAnnotatedString()
}

/**
 * Shared text styles: the section heading, its "more" link (also spelled sectionMore, moreText and
 * link) and a card title.
 */
/**
 * A one-line text with an optional icon before and/or after it, [iconSpacing] apart.
 */
@Composable
fun IconText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    startIcon: Painter? = null,
    endIcon: Painter? = null,
    iconSpacing: Dp = 2.dp,
) {
    // Each spacer is added only together with its icon, so a missing icon leaves no gap.
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        if (startIcon != null) {
            Image(startIcon, null)
            Spacer(Modifier.width(iconSpacing))
        }
        // The fully qualified name picks the material Text, limited to one line with an ellipsis.
        androidx.compose.material.Text(text, style = style, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (endIcon != null) {
            Spacer(Modifier.width(iconSpacing))
            Image(endIcon, null)
        }
    }
}

/**
 * sectionMore, moreText and link are getters that all return the same moreLink instance.
 */
object TextStyles {
    val sectionTitle = TextStyle(color = ColorPalette.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
    val moreLink = TextStyle(color = ColorPalette.textSecondary, fontSize = 13.sp)
    val sectionMore get() = moreLink
    val moreText get() = moreLink
    val link get() = moreLink
    val title = TextStyle(color = ColorPalette.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
}

/**
 * Both aliases name the same object, so AppTextStyles.title and AppTypography.title are the same
 * value.
 */
typealias AppTextStyles = TextStyles
typealias AppTypography = TextStyles
