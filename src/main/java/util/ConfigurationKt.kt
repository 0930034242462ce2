package util

import android.content.res.Configuration

/**
 * The part of a configuration that decides which resource an android.resource uri resolves to:
 * the night-mode bits of uiMode.
 */
fun Configuration.configurationKey(): Int = uiMode and Configuration.UI_MODE_NIGHT_MASK
