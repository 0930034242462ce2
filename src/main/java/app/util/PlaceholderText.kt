package app.util

/**
 * The text with [suffix] appended, or "暂无数据" (as [formatOrDefault] gives) when it is null or
 * blank.
 */
fun String?.orPlaceholder(suffix: String = ""): String =
    if (isNullOrBlank()) "暂无数据" else "$this$suffix"
