/*
 * Writes the given string into AdPreference.homeLastPopAdDate, replacing any earlier value.
 */
package ad.compose

import com.prisavex.online.data.preferences.AdPreference

object SaveHomeLastPopDate : (String) -> Unit {
    override fun invoke(it: String) {
        AdPreference.homeLastPopAdDate = it
    }
}
