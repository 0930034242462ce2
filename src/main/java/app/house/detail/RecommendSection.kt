package app.house.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.compose.sectionStyle
import app.broker.action.CommunityTab

private class RecommendSection(private val vm: RentDetailViewModel) {
  @Composable
  fun RecommendSection() {
    // recommends is null until detailResponse has loaded.
    RentDetailRecommend(
        id = vm.houseId(),
        recommends = vm.detailResponse()?.recommends,
        hte = vm.houseType(),
        modifier = Modifier
            .sectionStyle()
            .padding(top = 12.dp)
            .onGloballyPositioned {
              // Runs after each placement, so the Recommend rect follows the section as the page
              // scrolls.
              vm.stateFlow.updateRectFromLayout(CommunityTab.Recommend, it)
            },
    )
  }
}
