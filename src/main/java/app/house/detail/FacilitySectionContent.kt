/*
 * Renders the facility section of the rent detail screen from the view model's detail. It also
 * reports where the section lands on screen under the Facility tab.
 */
package app.house.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.broker.action.CommunityTab
import app.compose.animatedAlpha
import residence.view.showFacilities

internal class FacilitySectionContent(private val viewModel: RentDetailViewModel) {
    @Composable
    fun content() {
        // onGloballyPositioned comes after padding, so the reported bounds leave out the 12dp top
        // gap.
        showFacilities(
            item = viewModel.detail,
            modifier = Modifier
                .animatedAlpha()
                .padding(top = 12.dp)
                .onGloballyPositioned { viewModel.stateFlow.updateRectFromLayout(CommunityTab.Facility, it) },
        )
    }
}
