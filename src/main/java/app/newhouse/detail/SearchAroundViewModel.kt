/*
 * Holds the state of a bottom sheet of categories around a garden. loadPoiData fetches the
 * categories, keeps those that have data, picks the selected tab and then raises finishedSignal.
 * Every swipe of the sheet writes through to expandedState, and opening with a named category also
 * expands the sheet.
 */
package app.newhouse.detail

import androidx.lifecycle.viewModelScope
import app.broker.ui.MapPageState
import app.broker.ui.PoiTypeState
import app.livedata.ChangeLiveData
import app.util.resolve
import app.network.onSuccess
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.launch
import repository.GardenRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

@OptIn(ExperimentalMaterialApi::class)
class SearchAroundViewModel(
    uiEvent: UiEvent

) : BaseViewModel(uiEvent) {
    /**
     * Resolved on first use, so the repository is looked up only when loadPoiData first runs.
     */
    private val service : GardenRepo by lazy { resolve<GardenRepo>() }

    /**
     * The lambda keeps expandedState in step with collapseState: any value other than
     * Collapsed counts as expanded. It always returns true.
     */
    val collapseState = SwipeableState(BottomSheetValue.Collapsed, confirmStateChange = {
        setExpanded(it != BottomSheetValue.Collapsed)
        true
    })

    private val expandedState = mutableStateOf(false)
    private val selectedTypeState = mutableStateOf(MapPageState())
    val selectedType: MapPageState
        get() = selectedTypeState.value
    val typeItems = mutableStateListOf<PoiTypeState>()
    val finishedSignal = ChangeLiveData(false)

    val isExpanded: Boolean
        get() = expandedState.value

    fun setExpanded(expand : Boolean) {
        expandedState.value = expand
    }

    fun loadPoiData(gardenId : Long, selectedTypeName : String?) {
        viewModelScope.launch {
            // Only categories whose data list is non-empty become entries in typeItems, which are
            // appended in the order received.
            service.getDetailAround(gardenId, 20).onSuccess { result ->
                result
                    .filter { bean -> bean.data?.isNotEmpty() == true }
                    .forEach { typeItems.add(PoiTypeState.fromAroundType(it)) }
                // indexOf yields -1 when the name matches no kept category, for example one that
                // had no data, and that -1 is stored as the page index.
                if (!selectedTypeName.isNullOrBlank()) {
                    selectedType.pageState.value = typeItems
                        .map(PoiTypeState::typeName)
                        .indexOf(selectedTypeName)
                    this@SearchAroundViewModel.setExpanded(true)
                } else {
                    selectedType.pageState.value = 0
                }
                // The signal is set only after typeItems and the page index are updated, so
                // observers see both in place.
                finishedSignal.setIfChanged(true)
            }
        }
    }
}
