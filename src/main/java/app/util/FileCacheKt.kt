/*
 * Measures and empties the app's internal and external cache directories on Dispatchers.Default,
 * walking each tree recursively. Clearing deletes files but keeps the directories.
 */
package app.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun calculateCacheSize(): String? = withContext(Dispatchers.Default) {
    var total = AppState.application.cacheDir.directorySize() + (AppState.application.externalCacheDir?.directorySize() ?: 0L)
    var unitIndex = 0
    val units = arrayOf("B", "KB", "MB", "GB")
    // Each step truncates: 5,000,000 bytes becomes 4882 KB, then 4 MB, giving "4MB"; an empty
    // cache gives null.
    while (total > 1024L && unitIndex < units.size - 1) {
        total /= 1024L
        unitIndex++
    }
    if (total > 0L) "$total${units[unitIndex]}" else null
}

fun File.directorySize(): Long = if (isFile) {
    length()
} else {
    // A directory whose listFiles returns null counts as 0.
    listFiles()?.fold(0L) { sum, child -> sum + child.directorySize() } ?: 0L
}

suspend fun clearCache(): Boolean = withContext(Dispatchers.Default) {
    try {
        AppState.application.cacheDir.deleteRecursively()
        AppState.application.externalCacheDir?.deleteRecursively()
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

// Deletes every file below this one; directories themselves are kept
fun File.deleteRecursively() {
    if (isFile) {
        delete()
    } else {
        listFiles()?.forEach { it.deleteRecursively() }
    }
}
