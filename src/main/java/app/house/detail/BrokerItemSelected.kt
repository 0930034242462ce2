/*
 * Forwards a selected broker item's layout coordinates to the view model's state flow and records
 * them under the Broker tab.
 */
package app.house.detail

import androidx.compose.ui.layout.LayoutCoordinates
import app.broker.action.CommunityTab

private class BrokerItemSelected(private val viewModel: RentDetailViewModel) {
    fun onSelect(selectItem: LayoutCoordinates) {
        viewModel.stateFlow.updateRectFromLayout(CommunityTab.Broker, selectItem)
    }
}
