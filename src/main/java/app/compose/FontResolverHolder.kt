package app.compose

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.prisavex.online.R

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

/**
 * The number font (prices, counts) under the names the screens use; all are the one shared family.
 */
object AppFonts {
    val number: FontFamily get() = FontResolverHolder.getResolver()
    val numberFont: FontFamily get() = number
    val numberFamily: FontFamily get() = number
    val numberFontFamily: FontFamily get() = number
    val priceFamily: FontFamily get() = number
    val fontFamily: FontFamily get() = number
}
