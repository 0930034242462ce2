/*
 * Appends a size suffix, and optionally 'w', to image URLs from recognised hosts. Blank input, a
 * missing size or other hosts leave the URL unchanged, and dev builds also accept aliyuncs.com
 * hosts.
 */
package app.util

fun String?.applyImageSize(imageSize: String? = null, needWater: Boolean = false) = when {
    this.isNullOrBlank() || imageSize.isNullOrBlank() -> this
    isDevEnv && !this.contains("images.example", true) && !this.contains("aliyuncs.com", true) -> this
    !isDevEnv && !this.contains("images.example", true) -> this
    else -> this
        .let { prefix ->
            // Drop an existing size suffix that follows the file extension
            val suffixIndex = prefix.lastIndexOf('.')
            // A '-' after the last dot marks an old suffix: "p.jpg-s" with size "m" and needWater
            // becomes "p.jpg-mw".
            val prefixIndex = prefix.indexOf('-', suffixIndex)
            if (prefixIndex > -1)
                prefix.substring(0, prefixIndex)
            else
                prefix
        }
        .plus('-')
        .plus(imageSize)
        .let { if (needWater) it.plus('w') else it }
}
