/*
 * Formats numbers into display strings with an optional prefix and suffix; non-positive values
 * give default or empty text.
 */
package app.util

import java.math.RoundingMode
import java.text.DecimalFormat

fun Int?.formatOrDefault(
    defaultValue: String = "暂无数据",
    prefix: String = "",
    suffix: String = ""
): String {
    // Null, zero and negative values all give defaultValue; a blank prefix or suffix is ignored,
    // so 5 with suffix "人" gives "5人".
    if (this == null || this <= 0) return defaultValue
    var number = toString()
    if (prefix.isNotBlank()) {
        number = "$prefix$number"
    }
    if (suffix.isNotBlank()) {
        number = "$number$suffix"
    }
    return number
}

fun Number.formatNumber(
    pattern: String = "0.##",
    checkLessZero: Boolean = true,
    prefix: String = "",
    suffix: String = "",
    model: RoundingMode = RoundingMode.HALF_UP
): String {
    // With the default pattern and HALF_UP, 3.456 gives "3.46" and 2.0 gives "2".
    if (checkLessZero && this.toDouble() <= 0.0) return ""
    var number = formatDecimal(this.toDouble(), pattern, model)
    if (prefix.isNotBlank()) {
        number = "$prefix$number"
    }
    if (suffix.isNotBlank()) {
        number = "$number$suffix"
    }
    return number
}



fun formatDecimal(number: Double, fmt: String, model: RoundingMode): String {
    val decimalFormat = DecimalFormat(fmt)
    decimalFormat.roundingMode = model
    return decimalFormat.format(number)
}
