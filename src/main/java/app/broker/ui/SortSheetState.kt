/*
 * Holds the Compose-observable state of a sort bottom sheet: the sheet itself, whether it is
 * expanded, the house type, and the default new-house and residence map options.
 */
package app.broker.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
import app.util.AppState
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

@OptIn(ExperimentalMaterialApi::class)
class SortSheetState() {
    var expanded by mutableStateOf(false)

    /**
     * isSkipHalfExpanded limits the sheet to Hidden or Expanded. confirmValueChange keeps expanded
     * equal to whether the target is Expanded and returns true, so every change is accepted.
     */
    var sheetState = ModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        density = Density(AppState.application),
        isSkipHalfExpanded = true,
        confirmValueChange = {
            expanded = it == ModalBottomSheetValue.Expanded
            true
        }
    )

    var houseType by mutableStateOf(HouseTypeEnum.SALE)

    /**
     * Starts from NewhouseMapState's default, while mapConfig starts from ResidenceMapState's
     * default.
     */
    var sortOption by mutableStateOf(NewhouseMapState.getDefault())

    var mapConfig by mutableStateOf(ResidenceMapState.getDefault())
}
