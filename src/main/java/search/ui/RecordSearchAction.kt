/*
 * Debounces a tab tap: an accepted tap selects its index, saves the search type name to
 * DevicePreference and records the tap time.
 */
package search.ui

import androidx.compose.runtime.MutableState
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.preferences.DevicePreference
import kotlin.jvm.internal.Ref

class RecordSearchAction(
    private val lastClick: Ref.LongRef,
    private val delayMillis: Int,
    private val index: Int,
    private val searchEnum: SearchEnum,
    private val selectedIndex: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        // Ignore clicks that follow the previous accepted one within delayMillis
        val now = System.currentTimeMillis()
        // The gap must be strictly greater: with delayMillis 500 and lastClick 1000, a tap at 1500
        // is dropped and one at 1501 passes. Only accepted taps move lastClick, so dropped taps
        // don't extend the wait.
        if (now - lastClick.element > delayMillis) {
            selectedIndex.value = index
            DevicePreference.lastSearchEnum = searchEnum.name
            lastClick.element = now
        }
    }
}
