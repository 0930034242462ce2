/*
 * Renders the broker block of the rent detail screen, passing the main broker, the broker list and
 * the response's questions to BrokerSection along with three tap callbacks. Chat opens a broker
 * chat from the recommended stand and then logs. Question logs first and then opens a chat with
 * the main broker, carrying the tapped question. Call dials through the view model, logs, and then
 * fires DetailTelPromoteEvent. Each callback copies the detail's log params into a new HashMap
 * before adding its entry-position keys, so the detail's own map is left unchanged. Every log uses
 * HouseTypeEnum.RENT, while bizType comes from viewModel.houseType.
 */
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
import ad.compose.BrokerSection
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

    @Composable
    fun renderContent() {
        // A null brokerList or null questions becomes an empty list, so BrokerSection never
        // receives null. isUnPublished is passed as isSearchHouse.
        BrokerSection(
            logMaps = viewModel.detail.fmtLogParams,
            broker = viewModel.detail.broker,
            brokerList = viewModel.detail.brokerList ?: emptyList(),
            questionList = viewModel.detailResponse?.questions ?: emptyList(),
            bizType = viewModel.houseType,
            chat = { broker ->
                val startEntranceType = StartEntranceType.RECOMMEND_STAND
                Navigator.startBrokerChat(
                    broker,
                    startEntranceType,
                    viewModel.businessType,
                    houseMessageBody = viewModel.detail.convertHouseMessageBody()
                )
                val houseTypeEnum = HouseTypeEnum.RENT
                val fmtLogParams = HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndBroker(broker))
                fmtLogParams.put("enterPositionEnum", startEntranceType.name)
                fmtLogParams.put("enterPosition", "推荐展位")

                EventTracker.HouseDetailTracker.trackImClick(
                    houseTypeEnum,
                    fmtLogParams
                )
            },
            question = {
                val houseTypeEnum = HouseTypeEnum.RENT
                val fmtLogParams = HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndGoldBroker).apply {
                    // This local is used only for the log keys. The chat below passes
                    // StartEntranceType.QUESTION directly and sends the tapped question as a
                    // one-item list.
                    val startEntranceType = StartEntranceType.QUESTION
                    put("enterPositionEnum", startEntranceType.name)
                    put("enterPosition", "提问")
                }
                EventTracker.HouseDetailTracker.trackImClick(houseTypeEnum, fmtLogParams)
                Navigator.startBrokerChat(
                    viewModel.detail.broker!!,
                    StartEntranceType.QUESTION,
                    businessType = viewModel.businessType,
                    list = listOf(it),
                    houseMessageBody = viewModel.detail.convertHouseMessageBody(),
                )
            },
            call = { broker ->
                viewModel.callBroker(broker)
                val houseTypeEnum = HouseTypeEnum.RENT
                val fmtLogParams = HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndBroker(broker)).apply {
                    // A phone call from the block is logged with the same entry position and label
                    // as a chat from the recommended stand. The two events are told apart only by
                    // their tracker method.
                    put("enterPositionEnum", StartEntranceType.RECOMMEND_STAND.name)
                    put("enterPosition", "推荐展位")
                }
                EventTracker.HouseDetailTracker.trackPhoneClick(houseTypeEnum, fmtLogParams)
                DetailTelPromoteEvent(viewModel.houseType)
            },
            modifier = Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned { section ->
                viewModel.stateFlow.updateRectFromLayout(CommunityTab.Broker, section)
            },
            isSearchHouse = viewModel.isUnPublished
        )
    }
}
