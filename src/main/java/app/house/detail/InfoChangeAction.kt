/*
 * Stores the root-relative height of a measured layout as the total height in the detail view
 * model's state.
 */
package app.house.detail

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

internal class InfoChangeAction(private val vm: RentDetailViewModel) {
  operator fun invoke(state: LayoutCoordinates) {
    vm.stateFlow.totalHeight = state.boundsInRoot().height
  }
}
