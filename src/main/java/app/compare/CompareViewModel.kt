/*
 * Shared selection state, holding an insertion-ordered map from id to hobby, which the adapter
 * reads, and a live data for selection changes.
 */
package app.compare

import app.livedata.SkipFirstLiveData
import com.prisavex.online.data.bean.kenum.CompareHobbyEnum
import ui.base.BaseViewModel
import ui.base.UiEvent

class CompareViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {
    val selectedHobbies: LinkedHashMap<Long, CompareHobbyEnum> = LinkedHashMap()
    val selectionChanges: SkipFirstLiveData<Long> = SkipFirstLiveData<Long>()
}
