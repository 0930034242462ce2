/*
 * Holds page UI state: a selected index starting at -1, a page number starting at 0, and a list
 * scroll position.
 */
package app.broker.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf

class MapPageState {
    private val selectedIndex = mutableStateOf(-1)
    val pageState = mutableStateOf(0)
    val scrollState = LazyListState()

    fun getSelectedIndex(): Int = selectedIndex.value

    fun setSelectedIndex(index: Int) {
        selectedIndex.value = index
    }
}
