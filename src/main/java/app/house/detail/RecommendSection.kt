/*
 * Renders the rent detail recommend list from the view model's residence id, the loaded response's
 * recommendations and the house type.
 */
package app.house.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.compose.animatedAlpha
import app.broker.action.CommunityTab

internal class RecommendSection(private val vm: RentDetailViewModel) {
  @Composable
  fun RecommendSection() {
    RentDetailRecommend(
        roomId = vm.residenceId,
        residences = vm.detailResponse?.recommends,
        bizType = vm.houseType,
        modifier = Modifier
            .animatedAlpha()
            .padding(top = 12.dp)
            .onGloballyPositioned {
              // Each placement reports the section's bounds under the Recommend tab, so the tab
              // rectangle kept in state follows layout changes.
              vm.stateFlow.updateRectFromLayout(CommunityTab.Recommend, it)
            },
    )
  }
}
