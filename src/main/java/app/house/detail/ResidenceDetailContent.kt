/*
 * Chooses and renders the room-source-specific section of the rent detail screen from the view
 * model's detail and detailResponse. Two branches draw brokerComments with the same comment list
 * but different entry types, tracking labels and layout tabs, and the last branch falls back to
 * showRoomFeatures. Each broker callback performs its action first (chat, call or broker page) and
 * then sends a tracking event. The event params are the detail's broker log params plus an
 * enterPositionEnum and enterPosition pair. Every branch reports its on-screen bounds to the view
 * model's state flow for tab positioning.
 */
package app.house.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.analytics.DetailTelReviewEvent
import app.broker.action.CommunityTab
import app.chat.startBrokerChat
import app.compose.RunOnceEffect
import app.compose.animatedAlpha
import app.state.EventTracker
import broker.brokerComments
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.KFFeatureListPage
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum
import navigation.Navigator
import residence.view.showRoomFeatures

internal class ResidenceDetailContent(private val viewModel: RentDetailViewModel) {

    @Composable
    fun content() {
        // Read into a local so that all the comparisons below test a single value.
        val roomSource = viewModel.detail.roomSource
        // TUOKEBEN and SAAS show the evaluation block, PRISAVEX shows broker comments, and every
        // other source shows room features. Exactly one of the three is emitted.
        if (roomSource == RoomSourceEnum.TUOKEBEN || roomSource == RoomSourceEnum.SAAS) {
            // The evaluation block registers its bounds under CommunityTab.Comment. The PRISAVEX
            // and fallback branches both use CommunityTab.Feature, and because the branches are
            // exclusive, only one of them supplies that tab's rect.
            brokerComments(
                modifier = Modifier
                    .animatedAlpha()
                    .padding(top = 12.dp)
                    .onGloballyPositioned { viewModel.stateFlow.updateRectFromLayout(CommunityTab.Comment, it) },
                comments = viewModel.detailResponse?.room?.roomCommentList,
                chat = { broker ->
                    val fromType = StartEntranceType.HOUSE_EVALUATE_STAND
                    Navigator.startBrokerChat(
                        broker,
                        fromType,
                        BusinessType.RENT,
                        houseMessageBody = viewModel.detail.convertHouseMessageBody()
                    )
                    EventTracker.HouseDetailTracker.trackImClick(
                        HouseTypeEnum.RENT,
                        HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndBroker(broker))
                            .apply {
                                // fromType is shared with the chat call, so the logged
                                // enterPositionEnum always matches the entry type the chat was
                                // opened with.
                                put("enterPositionEnum", fromType.name)
                                put("enterPosition", "房源评价")
                            })
                },
                call = { broker ->
                    viewModel.callBroker(broker)
                    DetailTelReviewEvent(viewModel.houseType)
                    EventTracker.HouseDetailTracker.trackPhoneClick(
                        HouseTypeEnum.RENT,
                        HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndBroker(broker))
                            .apply {
                                // The call handler has no local fromType but names the same
                                // HOUSE_EVALUATE_STAND entry, so phone and chat events for this
                                // block share one position.
                                put("enterPositionEnum", StartEntranceType.HOUSE_EVALUATE_STAND.name)
                                put("enterPosition", "房源评价")
                            })
                },
                content = { broker ->
                    RunOnceEffect {
                        // One params map is built for each broker and handed to both exposure
                        // trackers, so IM and phone exposure carry identical fields.
                        HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndBroker(broker))
                            .apply {
                                put(
                                    "enterPositionEnum",
                                    StartEntranceType.HOUSE_EVALUATE_STAND.name
                                )
                                put("enterPosition", "房源评价")
                            }
                            .apply {
                                // Here this is the map from the first apply, which already holds
                                // both position keys.
                                EventTracker.HouseDetailTracker.trackImExposure(
                                    HouseTypeEnum.RENT,
                                    this
                                )
                                // Sent right after IM exposure with the same map instance, so the
                                // two events differ only in their type.
                                EventTracker.HouseDetailTracker.trackPhoneExposure(
                                    HouseTypeEnum.RENT,
                                    this
                                )
                            }
                    }
                },
                brokerClick = {
                    naviBrokerDetail(it)
                    EventTracker.HouseDetailTracker.trackBrokerPictureClick(
                        HouseTypeEnum.RENT,
                        HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndBroker(it))
                            .apply {
                                // Broker picture clicks open the broker's detail page before
                                // logging, and they use the same evaluation position pair as chat
                                // and call.
                                put(
                                    "enterPositionEnum",
                                    StartEntranceType.HOUSE_EVALUATE_STAND.name
                                )
                                put("enterPosition", "房源评价")
                            })
                },
                moreClick = {}
            )
        } else if (roomSource == RoomSourceEnum.PRISAVEX) {
            // Uses the same callbacks as the evaluation block, except that every position pair
            // uses HOUSE_FEATURE and moreClick opens KFFeatureListPage. In the evaluation block
            // moreClick is empty, so the more action does nothing there.
            brokerComments(
                modifier = Modifier
                    .animatedAlpha()
                    .padding(top = 12.dp)
                    .onGloballyPositioned { viewModel.stateFlow.updateRectFromLayout(CommunityTab.Feature, it) },
                comments = viewModel.detailResponse?.room?.roomCommentList,
                content = { broker ->
                    RunOnceEffect {
                        // The map is built fresh from fmtLogParamsAndBroker for this broker, so
                        // the position keys are only added to this copy.
                        HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndBroker(broker))
                            .apply {
                                // PRISAVEX events use HOUSE_FEATURE and their own enterPosition
                                // label. This separates them in tracking from the evaluation block
                                // above.
                                put("enterPositionEnum", StartEntranceType.HOUSE_FEATURE.name)
                                put("enterPosition", "房源特色")
                            }
                            .apply {
                                EventTracker.HouseDetailTracker.trackImExposure(
                                    HouseTypeEnum.RENT,
                                    this
                                )
                                EventTracker.HouseDetailTracker.trackPhoneExposure(
                                    HouseTypeEnum.RENT,
                                    this
                                )
                            }
                    }
                },
                chat = { broker ->
                    val fromType = StartEntranceType.HOUSE_FEATURE
                    Navigator.startBrokerChat(
                        broker,
                        fromType,
                        BusinessType.RENT,
                        houseMessageBody = viewModel.detail.convertHouseMessageBody()
                    )
                    EventTracker.HouseDetailTracker.trackImClick(
                        HouseTypeEnum.RENT,
                        HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndBroker(broker))
                            .apply {
                                // As in the evaluation block, the local fromType keeps the chat
                                // entry and the logged enterPositionEnum in step.
                                put("enterPositionEnum", fromType.name)
                                put("enterPosition", "房源特色")
                            })
                },
                call = { broker ->
                    viewModel.callBroker(broker)
                    DetailTelReviewEvent(viewModel.houseType)
                    EventTracker.HouseDetailTracker.trackPhoneClick(
                        HouseTypeEnum.RENT,
                        HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndBroker(broker))
                            .apply {
                                // The phone click calls the broker before DetailTelReviewEvent and
                                // the click tracking, in the same order as the evaluation block.
                                put("enterPositionEnum", StartEntranceType.HOUSE_FEATURE.name)
                                put("enterPosition", "房源特色")
                            })
                },
                moreClick = {
                    viewModel.detailResponse?.room?.let { room ->
                        Navigator.navigate(KFFeatureListPage::class, room)
                    }
                },
                brokerClick = {
                    naviBrokerDetail(it)
                    EventTracker.HouseDetailTracker.trackBrokerPictureClick(
                        HouseTypeEnum.RENT,
                        HashMap<String, Any?>(viewModel.detail.fmtLogParamsAndBroker(it))
                            .apply {
                                // Uses HOUSE_FEATURE like every other PRISAVEX event. The more
                                // action above navigates only when detailResponse and its room are
                                // both non-null, and otherwise the tap is ignored.
                                put("enterPositionEnum", StartEntranceType.HOUSE_FEATURE.name)
                                put("enterPosition", "房源特色")
                            })
                })
        } else {
            // 其他房源
            showRoomFeatures(
                detail = viewModel.detail,
                modifier = Modifier
                    .animatedAlpha()
                    .padding(top = 12.dp)
                    .onGloballyPositioned { viewModel.stateFlow.updateRectFromLayout(CommunityTab.Feature, it) },
            )
        }
    }

}
