package app.house.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.broker.action.CommunityTab
import app.compose.animatedAlpha
import ad.compose.DetailQA
import com.prisavex.online.data.bean.im.convertHouseMessageBody

/**
 * 问答相关 Section
 * 展示租房问答列表
 */
class AskSection(private val viewModel: RentDetailViewModel) {

    /**
     * Shows the Q&A list for this house's garden.
     */
    @Composable
    fun renderAskSection() {
        // visible is passed as a lambda, so DetailQA reads isShowGarden each time it calls it,
        // not a value captured at composition.
        DetailQA(
            modifier = Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned { section ->
                viewModel.stateFlow.updateRectFromLayout(CommunityTab.Ask, section)
            },
            logParams = viewModel.detail.fmtLogParams,
            visible = { viewModel.isShowGarden },
            bizType = viewModel.houseType,
            gardenId = viewModel.detail.garden.id,
            house = viewModel.detail.convertHouseMessageBody()
        )
    }
}
