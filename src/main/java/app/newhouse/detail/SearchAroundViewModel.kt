package app.newhouse.detail

import androidx.lifecycle.viewModelScope
import app.broker.ui.MapPageState
import app.broker.ui.PoiTypeState
import app.livedata.ChangeLiveData
import app.util.resolve
import i0.a_2
import i0.b_2
import kotlinx.coroutines.launch
import l0.y1_2
import repository.GardenRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

internal class SearchAroundViewModel(
    uiEvent: UiEvent

) : BaseViewModel(uiEvent) {
    private val service : GardenRepo by resolve()

    /**
     * The lambda keeps expandedState in step with collapseState: any value other than
     * b_2.Collapsed counts as expanded. It always returns true.
     */
    val collapseState = a_2(b_2.Collapsed) {
        setExpanded(it != b_2.Collapsed)
        true
    }

    private val expandedState = y1_2.g(false)
    private val selectedTypeState = y1_2.g(MapPageState())
    val selectedType: MapPageState
        get() = selectedTypeState.value
    val typeItems = y1_2.c<PoiTypeState>()
    val finishedSignal = ChangeLiveData(false)

    val isExpanded: Boolean
        get() = expandedState.value

    fun setExpanded(expand : Boolean) {
        expandedState.value = expand
    }

    fun loadPoiData(gardenId : Long, selectedTypeName : String?) {
        viewModelScope.launch {
            // Runs only on success; on failure typeItems stays as it was and finishedSignal is not
            // set.
            service.fetchDetailAround(gardenId, 20).onSuccess { result ->
                result
                    .filter { bean -> bean.data?.isNotEmpty() == true }
                    .forEach { typeItems.add(PoiTypeState.from(it)) }
                if (!selectedTypeName.isNullOrBlank()) {
                    // The index comes from the filtered list. It is -1 if the name is absent or
                    // its type was dropped for having no data.
                    selectedType.pageState.value = typeItems
                        .map(PoiTypeState::typeName)
                        .indexOf(selectedTypeName)
                    // Expands only when the caller asked for a specific type.
                    this@SearchAroundViewModel.setExpanded(true)
                } else {
                    selectedType.pageState.value = 0
                }
                finishedSignal.setIfChanged(true)
            }
        }
    }
}
