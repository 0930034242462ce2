/*
 * Records the base-info block's layout bounds under the BaseInfo tab in the detail view model's
 * state.
 */
package app.house.detail

import androidx.compose.ui.layout.LayoutCoordinates
import app.broker.action.CommunityTab

internal class BaseInfoChangeAction(private val vm: RentDetailViewModel) {
  operator fun invoke(it: LayoutCoordinates) {
    vm.stateFlow.updateRectFromLayout(CommunityTab.BaseInfo, it)
  }
}
