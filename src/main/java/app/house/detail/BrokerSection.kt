package app.house.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.analytics.DetailTelPromoteEvent
import app.broker.action.CommunityTab
import app.chat.startBrokerChat
import app.compose.animatedAlpha
import app.detail.RentBroker
import app.state.EventTracker
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.Navigator

/**
 * 经纪人相关 Section
 * 展示推荐经纪人和金牌经纪人
 */
class BrokerSection(private val viewModel: RentDetailViewModel) {

    /**
     * Renders the recommended and gold broker block. Each click callback starts its action, then
     * logs it with RENT as the house type and an entry position.
     */
    @Composable
    fun renderContent() {
        // A null brokerList or questions becomes an empty list, so RentBroker never gets a null
        // list.
        RentBroker(
            fmtLogParams = viewModel.detail.fmtLogParams,
            broker = viewModel.detail.broker,
            brokerList = viewModel.detail.brokerList ?: emptyList(),
            questions = viewModel.detailResponse?.questions ?: emptyList(),
            houseType = viewModel.houseType,
            brokerItem = { broker ->
                val startEntranceType = StartEntranceType.RECOMMEND_STAND
                startBrokerChat(
                    Navigator,
                    broker,
                    startEntranceType,
                    viewModel.businessType,
                    houseBody = convertHouseMessageBody(viewModel.detail)
                )
                val houseTypeEnum = HouseTypeEnum.RENT
                val fmtLogParams = viewModel.detail.fmtLogParamsAndBroker(broker)
                fmtLogParams.put("enterPositionEnum", startEntranceType.name)
                fmtLogParams.put("enterPosition", "推荐展位")

                EventTracker.HouseDetailTracker.trackImClick(
                    houseTypeEnum,
                    fmtLogParams
                )
            },
            brokerQuestion = {
                val houseTypeEnum = HouseTypeEnum.RENT
                val fmtLogParams = viewModel.detail.fmtLogParamsAndGoldBroker.apply {
                    // This enum name is logged, and the same QUESTION type is passed to
                    // startBrokerChat below. Keep the two in step.
                    val startEntranceType = StartEntranceType.QUESTION
                    // enterPositionEnum holds the enum name, and enterPosition holds the display
                    // label for the same position.
                    put("enterPositionEnum", startEntranceType.name)
                    put("enterPosition", "提问")
                }
                EventTracker.HouseDetailTracker.trackImClick(houseTypeEnum, fmtLogParams)
                startBrokerChat(
                    Navigator,
                    viewModel.detail.broker!!,
                    StartEntranceType.QUESTION,
                    bizType = viewModel.businessType,
                    questionBeenList = listOf(it),
                    houseBody = convertHouseMessageBody(viewModel.detail),
                )
            },
            phoneClick = { broker ->
                viewModel.callBroker(broker)
                val houseTypeEnum = HouseTypeEnum.RENT
                val fmtLogParams = viewModel.detail.fmtLogParamsAndBroker(broker).apply {
                    // A phone call is logged under the same recommend-stand position as a chat
                    // started from brokerItem.
                    put("enterPositionEnum", StartEntranceType.RECOMMEND_STAND.name)
                    put("enterPosition", "推荐展位")
                }
                EventTracker.HouseDetailTracker.trackPhone400Click(houseTypeEnum, fmtLogParams)
                DetailTelPromoteEvent(viewModel.houseType)
            },
            modifier = Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned { section ->
                viewModel.stateFlow.updateRectFromLayout(CommunityTab.RentCheapList, section)
            },
            isUnPublished = viewModel.isUnPublished
        )
    }
}
