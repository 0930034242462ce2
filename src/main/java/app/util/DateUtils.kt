/*
 * Formats the current date as an eight-digit yyyyMMdd string through one shared SimpleDateFormat.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)

val currentDate: String get() = dateFormat.format(Date())
