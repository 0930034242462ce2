/*
 * Builds styled text by appending pieces to a SpannableStringBuilder and attaching spans over
 * exactly the appended range. Factory helpers create bold, clickable, color and absolute-size
 * spans. appendSeparator adds a small colored slash between items, but only once the builder holds
 * non-blank text. ssbOf runs a builder block on a fresh instance.
 */
package app.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.Dimension

fun SpannableStringBuilder.appendWithSpans(
    text: CharSequence?,
    vararg spans: CharacterStyle,
): SpannableStringBuilder = apply {
    // Null text appends nothing and attaches no spans, and the builder is returned unchanged.
    text ?: return@apply
    val start = length
    append(text)
    // start is the length before the append, so appending "abc" to 5 chars styles 5..8.
    // INCLUSIVE_EXCLUSIVE extends the style to text inserted at the start, but not to text
    // inserted at the end.
    spans.forEach { span -> setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
}

fun boldSpan() = StyleSpan(Typeface.BOLD)

inline fun clickableSpan(crossinline click: () -> Unit) = object : ClickableSpan() {
    override fun onClick(widget: View) = click()
    // Takes the paint's link color and turns off the underline that ClickableSpan draws by
    // default.
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}

fun colorResSpan(@ColorRes res: Int) = ForegroundColorSpan(color(res))

fun colorSpan(color: String) = ForegroundColorSpan(parseColor(color))

fun absoluteSizeSpan(@Dimension sizePx: Int) = AbsoluteSizeSpan(sizePx)

// 以下为目前项目上相关的转

fun SpannableStringBuilder.appendSeparator(
        @ColorRes colorRes: Int = com.prisavex.online.R.color.separator,
        sizeDp: Int = 9
) {
    // While the builder is blank, nothing is added, so a run of items never begins with a
    // separator.
    if (!isBlank()) {
        appendWithSpans(
                " / ",
                colorResSpan(colorRes),
                absoluteSizeSpan(sizeDp.sp)
        )
    }
}

/**
 * Builds a SpannableStringBuilder with the given block.
 */
inline fun ssbOf(block: SpannableStringBuilder.() -> Unit): SpannableStringBuilder = SpannableStringBuilder().apply(block)
