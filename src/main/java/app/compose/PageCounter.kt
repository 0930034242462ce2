/*
 * Holds a page number in Compose state, so composables reading it recompose when it changes.
 */
package app.compose

import androidx.compose.runtime.mutableStateOf

class PageCounter {
    @JvmField
    val page = mutableStateOf(0)
    fun getPage() = page.value
    fun incrementPage() = setPage(getPage() + 1)
    fun setPage(page: Int) { this.page.value = page }
}
