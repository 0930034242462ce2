package app.util

import android.util.Log

/**
 * Writes this text to the debug log.
 */
fun String.ld() {
    Log.d("app", this)
}
