/*
 * String fallbacks and small checks. They substitute a default for null, empty or blank text, wrap
 * non-blank text in an optional prefix and suffix, extract the first regex match, test for an
 * 11-digit number starting with 1, and cut text to a length.
 */
package app.util

import android.text.SpannableStringBuilder
import java.util.regex.Pattern

/**
 * Only null or empty text falls back, so a whitespace-only string such as " " is returned as is.
 */
fun String?.orDefault(defaultValue: String): String = if (!isNullOrEmpty()) this else defaultValue

fun SpannableStringBuilder?.orDefaultSpannable(
    defaultValue: String = "暂无数据"
): SpannableStringBuilder {
    // Blank text also counts as empty, so null, empty and whitespace-only builders all get the
    // default.
    return if (this != null && !this.isBlank() && this.isNotEmpty()) {
        this
    } else {
        SpannableStringBuilder(defaultValue)
    }
}

fun String?.orDefaultWrapped(
    defaultValue: String = "暂无数据",
    prefix: String = "",
    suffix: String = ""
): String {
    return if (this != null && !this.isBlank() && this.isNotEmpty()) {
        var temp = this
        // A blank prefix or suffix is skipped, so "5" with prefix "¥" and suffix " " gives "¥5".
        if (prefix.isNotBlank()) {
            temp = prefix + temp
        }
        if (suffix.isNotBlank()) {
            temp += suffix
        }
        temp
    } else {
        defaultValue
    }
}

/**
 * The default pattern finds exactly six digits not bordered by other digits. In "a1234567 b123456"
 * it returns "123456", and with no match it returns an empty string.
 */
fun String.firstMatch(regexStr: String = "(?<![0-9])([0-9]{6})(?![0-9])"): String {
    val matcher = Pattern.compile(regexStr).matcher(this)
    val matchResult = matcher.find()
    return if (matchResult) matcher.group(0).orEmpty() else ""
}

/**
 * Unlike orDefault, a null input stays null and only an empty string is replaced.
 */
fun String?.defaultIfEmpty(defaultValue: String): String? = if (this?.isEmpty() == true) {
    defaultValue
} else {
    this
}

fun CharSequence?.isPhoneNumber(): Boolean {
    if (this == null || this.isBlank()) return false
    // The pattern needs 11 digits: a 1, then one of 3–9, then nine more. The anchors reject any
    // extra characters.
    val pattern = Pattern.compile("^1[3456789]\\d{9}$")
    val matcher = pattern.matcher(this)
    return matcher.find()
}

/**
 * An n of 0 gives an empty string, and a negative n passes the length check, so take throws.
 */
fun String.truncate(n: Int) = if (this.length > n) take(n) else this
