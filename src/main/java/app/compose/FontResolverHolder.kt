package app.compose

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

/**
 * Builds one FontFamily, and every caller shares it.
 */
object FontResolverHolder {
    private val resolver: FontFamily =
        FontFamily(Font(R.font.app_font))

    fun getResolver(): FontFamily {
        return resolver
    }
}
