/*
 * Builds the sale-listing detail page in Compose from one SaleDetailViewModel, which supplies the
 * loaded detail, the page status, the scroll state and every click handler. A picture header sits
 * behind a scrollable column of sections that starts 260dp down, so the column overlaps the
 * header's lower edge. Each section reports its laid-out bounds to vm.uiState under a CommunityTab
 * key, and that shared state is later handed to DetailTitle. Sections after the detail card appear
 * only once vm.hasContent is true. Reservation, ask, title-bar and bottom broker-bar overlays are
 * laid over the scroll area in the same Box.
 */
package residence.detail.sale

import ad.compose.DetailMap
import ad.compose.AskButton
import ad.compose.BrokerSection
import ad.compose.DelayFrame
import ad.compose.DetailQA
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.analytics.DetailAddCompareTopIconEvent
import app.analytics.DetailTelPromoteEvent
import app.analytics.DetailTelReviewEvent
import app.analytics.DetailTelYellowEvent
import app.analytics.VrEnterPictureEvent
import app.broker.action.DetailPicture
import app.broker.action.CommunityTab
import app.broker.action.DetailTitle
import app.broker.action.GoldBrokerModel
import app.broker.action.ReserveTransition
import app.chat.startBrokerChat
import app.compose.ColorPalette
import app.compose.ExposureEffect
import app.compose.KFRefreshLayout
import app.compose.HandleStateContent
import app.compose.verticalShade
import app.compose.animatedAlpha
import app.compose.placeholder
import app.compose.shadow
import app.state.EventTracker
import androidx.compose.ui.res.stringResource
import broker.brokerComments
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.AroundMapArgs
import com.prisavex.online.data.activity.AroundMapPage
import com.prisavex.online.data.activity.CompareListArgs
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.activity.HouseCommentArgs
import com.prisavex.online.data.activity.HouseCommentListPage
import com.prisavex.online.data.activity.HouseListByGardenPage
import com.prisavex.online.data.activity.KFFeatureListPage
import com.prisavex.online.data.activity.PictureArgs
import com.prisavex.online.data.activity.PicturePage
import com.prisavex.online.data.activity.ResidenceListByGardenArgs
import com.prisavex.online.data.activity.VrWebArgs
import com.prisavex.online.data.activity.VrWebPage
import com.prisavex.online.data.activity.navCompareList
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum
import com.prisavex.online.data.bean.residence.getWaterPics
import com.prisavex.online.data.preferences.ComparePreference
import com.prisavex.online.data.preferences.updateSale
import navigation.Navigator
import com.prisavex.online.R
import residence.view.renderBidPanel
import residence.view.recommendTheSameGarden
import residence.view.showRoomFeatures
import residence.view.renderSaleRecommend
import residence.view.SellHouseEntry

/** Sale detail screen: top-level entry point. */
@Composable
fun SaleDetailScreen(vm: SaleDetailViewModel, onShare: () -> Unit) {
    // Outer Box paints the page background. Children emitted later in a Box draw on top of earlier
    // ones, so the overlays at the end cover the scroll content.
    Box(modifier = Modifier.fillMaxSize().background(ColorPalette.pageBackground)) {
        // Pull-to-refresh reloads through vm.loadData. The overlays further down are also emitted
        // inside this layout's content lambda.
        KFRefreshLayout(onRefresh = vm::loadData) {
            // HandleStateContent receives vm.statusPage and the scroll modifier, and its trailing
            // lambda is the page body. Scrolling is turned off while the detail is still a
            // placeholder, so the skeleton cannot be scrolled.
            HandleStateContent(
                vm.statusPage,
                Modifier.fillMaxSize().verticalScroll(vm.stateHolder, enabled = !vm.detail.isPlaceholder),
            ) {
                // Fixed 298dp header for the picture carousel, with two shades: an 84dp black
                // shade at 40% alpha aligned to the top, and a 38dp shade with default parameters.
                // The 38dp figure matches the overlap, since 298 − 260 = 38dp of header lies under
                // the content column.
                Box(
                    Modifier.fillMaxWidth()
                        .height(298.dp)
                        .placeholder(vm.detail.isPlaceholder)
                        .verticalShade(
                            width = 84.dp,
                            color = ColorPalette.black.copy(alpha = 0.4f),
                            alignment = Alignment.Top,
                        )
                        .verticalShade(width = 38.dp)
                ) {
                    // A null picture list becomes empty. The same list goes to DetailPicture and
                    // to PictureArgs, so the tapped index lines up with its position in picList on
                    // the picture page.
                    val waterPics = vm.detail.getWaterPics() ?: emptyList()
                    // After either branch, logPictureView is called with the picture's type, so
                    // every tap is logged once whatever the type.
                    DetailPicture(waterPics, vm.houseType, onItemClick = { index, picture ->
                        when (picture.pictureTypeEnum) {
                            // VR pictures open the VR web page with the whole detail. A
                            // VrEnterPictureEvent object is then constructed with the house type.
                            PictureTypeEnum.VR -> {
                                // A null vrUrl is sent as an empty string rather than skipping
                                // navigation.
                                Navigator.navigate(VrWebPage::class, VrWebArgs(vm.detail, picture.vrUrl ?: ""))
                                VrEnterPictureEvent(vm.houseType)
                            }
                            else -> {
                                // Every other picture type opens the gallery at the tapped index,
                                // and a null title is sent as an empty string.
                                Navigator.navigate(
                                    PicturePage::class,
                                    PictureArgs(
                                        title = vm.detail.title ?: "",
                                        position = index,
                                        picList = waterPics,
                                        houseDetail = vm.detail,
                                    ),
                                )
                            }
                        }
                        vm.logPictureView(picture.pictureTypeEnum)
                    })
                }
                // A top padding of 260dp places the column over the header's last 38dp, and a
                // bottom padding of 150dp leaves empty space after the last section.
                // pointerInput(Unit) with an empty block installs a pointer-input node with no
                // handler. onGloballyPositioned sends the column's top in root coordinates to
                // uiState.updateContentTop each time its global position changes, which includes
                // scrolling.
                Column(
                    Modifier.padding(top = 260.dp, bottom = 150.dp)
                        .pointerInput(Unit) {}
                        .padding(horizontal = 8.dp)
                        .onGloballyPositioned { vm.uiState.updateContentTop(it.boundsInRoot().top) }
                ) {
                    // This Box stacks the detail card and the bid panel. The card has zIndex 1f,
                    // so it draws above the panel wherever they overlap.
                    Box {
                        // The card's bounds are registered as CommunityTab.BaseInfo, and
                        // vm::callBroker is passed as its call handler.
                        showResidenceDetailCard(
                            vm.detail,
                            vm.unPublished,
                            vm.isShowGarden(),
                            Modifier.zIndex(1f).fillMaxWidth().onGloballyPositioned {
                                vm.uiState.updateRectFromLayout(CommunityTab.BaseInfo, it)
                            },
                            vm::callBroker,
                        )
                        // The bid panel is skipped while the detail is a placeholder. Once real
                        // data is present it fades in through animatedAlpha.
                        if (!vm.detail.isPlaceholder) {
                            renderBidPanel(vm, Modifier.animatedAlpha().fillMaxWidth())
                        }
                    }
                    // Gate for everything below the card. Without vm.hasContent, only the header
                    // and the card render, so no other tab rectangle is reported.
                    if (vm.hasContent) {
                        // Everything below sits in this DelayFrame, and each later section is
                        // nested in its own DelayFrame inside it.
                        DelayFrame {
                            // The comment section depends on the room source. TUOKEBEN and SAAS
                            // register under the Comment tab, while PRISAVEX and every other source
                            // register under the Feature tab. A tab's anchor therefore comes only
                            // from whichever branch rendered.
                            when (vm.detail.roomSource) {
                                // Each handler copies the detail-plus-broker log params into a
                                // fresh HashMap and then puts enterPositionEnum and a fixed
                                // enterPosition label. Because the keys are put after the copy,
                                // they override any same-named keys. The more tap opens the
                                // comment list with all comment ids joined by commas; a null
                                // comment list yields an empty string.
                                RoomSourceEnum.TUOKEBEN, RoomSourceEnum.SAAS -> {
                                    brokerComments(
                                        Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned {
                                            vm.uiState.updateRectFromLayout(CommunityTab.Comment, it)
                                        },
                                        vm.getDetailResponse()?.room?.roomCommentList,
                                        chat = { broker ->
                                            val type = StartEntranceType.HOUSE_EVALUATE_STAND
                                            Navigator.startBrokerChat(
                                                broker,
                                                type,
                                                BusinessType.USED,
                                                houseMessageBody = vm.detail.convertHouseMessageBody(),
                                            )
                                            EventTracker.HouseDetailTracker.trackImClick(
                                                HouseTypeEnum.SALE,
                                                HashMap<String, Any?>(vm.detail.fmtLogParamsAndBroker(broker)).apply {
                                                    // type.name is HOUSE_EVALUATE_STAND here. The call
                                                    // and broker-click handlers below write the same
                                                    // constant literally, so chat, call and
                                                    // picture-click events all carry one
                                                    // enterPositionEnum.
                                                    put("enterPositionEnum", type.name)
                                                    put("enterPosition", "\u623f\u6e90\u8bc4\u4ef7")
                                                },
                                            )
                                        },
                                        call = { broker ->
                                            vm.callBroker(broker)
                                            DetailTelReviewEvent(vm.houseType)
                                            EventTracker.HouseDetailTracker.trackPhoneClick(
                                                HouseTypeEnum.SALE,
                                                HashMap<String, Any?>(vm.detail.fmtLogParamsAndBroker(broker)).apply {
                                                    put("enterPositionEnum", StartEntranceType.HOUSE_EVALUATE_STAND.name)
                                                    put("enterPosition", "\u623f\u6e90\u8bc4\u4ef7")
                                                },
                                            )
                                        },
                                        content = { broker ->
                                            ExposureEffect {
                                                // broker.fmtLogParams is read once into
                                                // brokerParams, and the two position keys are put
                                                // into it. The IM and phone exposure events each get
                                                // their own new HashMap of the detail's params with
                                                // brokerParams merged over them, so broker values
                                                // win on a key clash.
                                                val brokerParams = broker.fmtLogParams
                                                brokerParams.put("enterPositionEnum", StartEntranceType.HOUSE_EVALUATE_STAND.name)
                                                brokerParams.put("enterPosition", "\u623f\u6e90\u8bc4\u4ef7")
                                                EventTracker.HouseDetailTracker.trackImExposure(
                                                    HouseTypeEnum.SALE,
                                                    HashMap<String, Any?>(vm.detail.fmtLogParams).apply { putAll(brokerParams) },
                                                )
                                                EventTracker.HouseDetailTracker.trackPhoneExposure(
                                                    HouseTypeEnum.SALE,
                                                    HashMap<String, Any?>(vm.detail.fmtLogParams).apply { putAll(brokerParams) },
                                                )
                                            }
                                        },
                                        brokerClick = { broker ->
                                            naviBrokerDetail(broker)
                                            EventTracker.HouseDetailTracker.trackBrokerPictureClick(
                                                HouseTypeEnum.SALE,
                                                HashMap<String, Any?>(vm.detail.fmtLogParamsAndBroker(broker)).apply {
                                                    put("enterPositionEnum", StartEntranceType.HOUSE_EVALUATE_STAND.name)
                                                    put("enterPosition", "\u623f\u6e90\u8bc4\u4ef7")
                                                },
                                            )
                                        },
                                        moreClick = {
                                            val comments = vm.getDetailResponse()?.room?.roomCommentList.orEmpty()
                                            Navigator.navigate(HouseCommentListPage::class, HouseCommentArgs(vm.detail, HouseTypeEnum.SALE, comments.joinToString(",") { it.id.toString() }))
                                        },
                                    )
                                }
                                // Here the brokerComments lambdas are passed by position, so their
                                // order alone binds them to parameters. In sequence they are an
                                // exposure handler, chat, call, broker click and more, and they
                                // use HOUSE_FEATURE with a different fixed label. Bounds register
                                // under CommunityTab.Feature.
                                RoomSourceEnum.PRISAVEX -> {
                                    brokerComments(
                                        Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned {
                                            vm.uiState.updateRectFromLayout(CommunityTab.Feature, it)
                                        },
                                        vm.getDetailResponse()?.room?.roomCommentList,
                                        { broker ->
                                            ExposureEffect {
                                                val brokerParams = broker.fmtLogParams
                                                brokerParams.put("enterPositionEnum", StartEntranceType.HOUSE_FEATURE.name)
                                                brokerParams.put("enterPosition", "\u623f\u6e90\u7279\u8272")
                                                EventTracker.HouseDetailTracker.trackImExposure(
                                                    HouseTypeEnum.SALE,
                                                    HashMap<String, Any?>(vm.detail.fmtLogParams).apply { putAll(brokerParams) },
                                                )
                                                EventTracker.HouseDetailTracker.trackPhoneExposure(
                                                    HouseTypeEnum.SALE,
                                                    HashMap<String, Any?>(vm.detail.fmtLogParams).apply { putAll(brokerParams) },
                                                )
                                            }
                                        },
                                        { broker ->
                                            val type = StartEntranceType.HOUSE_FEATURE
                                            Navigator.startBrokerChat(
                                                broker,
                                                type,
                                                BusinessType.USED,
                                                houseMessageBody = vm.detail.convertHouseMessageBody(),
                                            )
                                            EventTracker.HouseDetailTracker.trackImClick(
                                                HouseTypeEnum.SALE,
                                                HashMap<String, Any?>(vm.detail.fmtLogParamsAndBroker(broker)).apply {
                                                    put("enterPositionEnum", type.name)
                                                    put("enterPosition", "\u623f\u6e90\u7279\u8272")
                                                },
                                            )
                                        },
                                        { broker ->
                                            vm.callBroker(broker)
                                            DetailTelReviewEvent(vm.houseType)
                                            EventTracker.HouseDetailTracker.trackPhoneClick(
                                                HouseTypeEnum.SALE,
                                                HashMap<String, Any?>(vm.detail.fmtLogParamsAndBroker(broker)).apply {
                                                    put("enterPositionEnum", StartEntranceType.HOUSE_FEATURE.name)
                                                    put("enterPosition", "\u623f\u6e90\u7279\u8272")
                                                },
                                            )
                                        },
                                        { broker ->
                                            naviBrokerDetail(broker)
                                            EventTracker.HouseDetailTracker.trackBrokerPictureClick(
                                                HouseTypeEnum.SALE,
                                                HashMap<String, Any?>(vm.detail.fmtLogParamsAndBroker(broker)).apply {
                                                    put("enterPositionEnum", StartEntranceType.HOUSE_FEATURE.name)
                                                    put("enterPosition", "\u623f\u6e90\u7279\u8272")
                                                },
                                            )
                                        },
                                        {
                                            // More opens the feature list with the raw room
                                            // object. If the response or its room is null, the tap
                                            // does nothing.
                                            val room = vm.getDetailResponse()?.room
                                            if (room != null) {
                                                Navigator.navigate(KFFeatureListPage::class, room)
                                            }
                                        },
                                    )
                                }
                                else -> {
                                    // Every remaining room source shows only the room-features
                                    // block, with no broker comments, and still registers its
                                    // bounds as Feature.
                                    showRoomFeatures(
                                        vm.detail,
                                        Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned {
                                            vm.uiState.updateRectFromLayout(CommunityTab.Feature, it)
                                        },
                                    )
                                }
                            }
                            // The broker section gets a null broker list or a null question list
                            // as empty. Its bounds register as CommunityTab.Broker, and
                            // vm.unPublished is passed through.
                            DelayFrame {
                                BrokerSection(
                                    vm.detail.fmtLogParams,
                                    vm.detail.broker,
                                    vm.detail.brokerList ?: emptyList(),
                                    vm.getDetailResponse()?.questions ?: emptyList(),
                                    vm.houseType,
                                    { broker ->
                                        val type = StartEntranceType.RECOMMEND_STAND
                                        // A chat from the recommend stand uses vm.businessType,
                                        // whereas the comment branches above pass
                                        // BusinessType.USED. The question handler that follows
                                        // chats with vm.detail.broker through !!, which throws if
                                        // that broker is null when a question is tapped.
                                        Navigator.startBrokerChat(
                                            broker,
                                            type,
                                            vm.businessType,
                                            houseMessageBody = vm.detail.convertHouseMessageBody(),
                                        )
                                        EventTracker.HouseDetailTracker.trackImClick(
                                            HouseTypeEnum.SALE,
                                            HashMap<String, Any?>(vm.detail.fmtLogParamsAndBroker(broker)).apply {
                                                put("enterPositionEnum", type.name)
                                                put("enterPosition", "\u63a8\u8350\u5c55\u4f4d")
                                            },
                                        )
                                    },
                                    { question ->
                                        Navigator.startBrokerChat(
                                            vm.detail.broker!!,
                                            StartEntranceType.QUESTION,
                                            vm.businessType,
                                            listOf(question),
                                            vm.detail.convertHouseMessageBody(),
                                        )
                                    },
                                    { broker ->
                                        vm.callBroker(broker)
                                        // Phone tracking runs after vm.callBroker and before the
                                        // DetailTelPromoteEvent object is constructed.
                                        EventTracker.HouseDetailTracker.trackPhoneClick(
                                            HouseTypeEnum.SALE,
                                            HashMap<String, Any?>(vm.detail.fmtLogParamsAndBroker(broker)).apply {
                                                put("enterPositionEnum", StartEntranceType.RECOMMEND_STAND.name)
                                                put("enterPosition", "\u63a8\u8350\u5c55\u4f4d")
                                            },
                                        )
                                        DetailTelPromoteEvent(vm.houseType)
                                    },
                                    Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned {
                                        vm.uiState.updateRectFromLayout(CommunityTab.Broker, it)
                                    },
                                    vm.unPublished,
                                )
                            }
                            DelayFrame {
                                // Same-garden recommendations receive a copy of the detail's log
                                // params, the listing id and the garden id. vm.detail.garden is
                                // read here and again in the all-listings tap.
                                val garden = vm.detail.garden
                                recommendTheSameGarden(
                                    HashMap<String, Any?>(vm.detail.fmtLogParams),
                                    vm.detail.id,
                                    garden.id,
                                    HouseTypeEnum.SALE,
                                    Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned {
                                        vm.uiState.updateRectFromLayout(CommunityTab.SaleSameGarden, it)
                                    },
                                    {
                                        // In the all-listings tap, navigation happens first and
                                        // tracking second. btName, a fixed label, and moduleName,
                                        // from SaleSameGarden.desc, are put into fmtLogParams
                                        // before it is copied into the event map.
                                        val houseType = HouseTypeEnum.SALE
                                        Navigator.navigate(
                                            HouseListByGardenPage::class,
                                            ResidenceListByGardenArgs(garden.id, garden.name, houseType, vm.detail.id),
                                        )
                                        val fmtLogParams = vm.detail.fmtLogParams
                                        fmtLogParams.put("btName", "\u5168\u90e8\u4e8c\u624b\u623f")
                                        fmtLogParams.put("moduleName", CommunityTab.SaleSameGarden.desc)
                                        EventTracker.HouseDetailTracker.trackSameGardenHouseAllClick(houseType, HashMap<String, Any?>(fmtLogParams))
                                    },
                                )
                            }
                            DelayFrame {
                                val garden = vm.detail.garden
                                // Around-type taps open AroundMapPage with the type's name, or
                                // null when no type is given. The garden tap opens garden detail
                                // by id and then tracks the click. Bounds register as Around.
                                DetailMap(
                                    garden,
                                    vm.houseType,
                                    { aroundType ->
                                        Navigator.navigate(
                                            AroundMapPage::class,
                                            AroundMapArgs(garden, aroundType?.typeName),
                                        )
                                    },
                                    {
                                        Navigator.navigate(GardenDetailPage::class, GardenDetailArgs(garden.id))
                                        EventTracker.HouseDetailTracker.trackGardenClick(vm.houseType, HashMap<String, Any?>(vm.detail.fmtLogParams))
                                    },
                                    Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned {
                                        vm.uiState.updateRectFromLayout(CommunityTab.Around, it)
                                    },
                                    vm.unPublished,
                                    vm.isShowGarden(),
                                )
                            }
                            DelayFrame {
                                // The Q&A section receives isShowAsk as a lambda, so it reads the
                                // flag each time it calls it. It also receives the garden id and a
                                // message body built during this composition.
                                DetailQA(
                                    Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned {
                                        vm.uiState.updateRectFromLayout(CommunityTab.Ask, it)
                                    },
                                    vm.detail.fmtLogParams,
                                    { vm.isShowAsk() },
                                    vm.houseType,
                                    vm.detail.garden.id,
                                    vm.detail.convertHouseMessageBody(),
                                )
                            }
                            DelayFrame {
                                // The recommend section receives the whole view model, and its
                                // bounds register as Recommend.
                                renderSaleRecommend(
                                    vm,
                                    Modifier.animatedAlpha().padding(top = 12.dp).onGloballyPositioned {
                                        vm.uiState.updateRectFromLayout(CommunityTab.Recommend, it)
                                    },
                                )
                            }
                            DelayFrame {
                                // The sell entry has no onGloballyPositioned, so it reports no tab
                                // rectangle.
                                SellHouseEntry(
                                    vm.houseType,
                                    vm.detail.fmtLogParams,
                                    Modifier.animatedAlpha().padding(top = 12.dp),
                                )
                            }
                            // Only TUOKEBEN gets sale_detail_tip_tuokeben. Every other source,
                            // SAAS included, gets sale_detail_tip.
                            DelayFrame {
                                Text(
                                    text = stringResource(
                                        if (vm.detail.roomSource == RoomSourceEnum.TUOKEBEN) {
                                            R.string.sale_detail_tip_tuokeben
                                        } else {
                                            R.string.sale_detail_tip
                                        }
                                    ),
                                    modifier = Modifier.animatedAlpha().padding(top = 19.dp).padding(horizontal = 7.dp),
                                    color = ColorPalette.textGray,
                                    fontSize = 11.sp,
                                    lineHeight = 15.sp,
                                )
                            }
                        }
                    }
                }
            }
            // ReserveTransition is shown only when the listing is reserved and the status page
            // holds a successful value. A null valueState makes the == true check false, so it
            // stays hidden before loading finishes.
            ReserveTransition(
                { vm.isReserved() && vm.statusPage.valueState?.isSuccess() == true },
                vm::checkExistReserve,
                Modifier.align(Alignment.BottomEnd).padding(bottom = 202.dp),
            )
            // The ask button sits at the bottom end, 82dp up, below the reservation control at
            // 202dp. It needs isShowAsk plus a successful status, the garden id is read lazily,
            // and the third argument is a fixed page label.
            AskButton(
                { vm.isShowAsk() && vm.statusPage.valueState?.isSuccess() == true },
                { vm.detail.garden.id },
                "\u4e8c\u624b\u623f\u8be6\u60c5\u9875",
                Modifier.align(Alignment.BottomEnd).padding(end = 9.dp, bottom = 82.dp),
            )
            // The title bar reads the garden name lazily, with null shown as empty, and receives
            // uiState holding the content top and tab rectangles reported above. The compare
            // action updates ComparePreference with the current detail before opening the compare
            // list, then fires the analytics event and the tracking call.
            DetailTitle(
                { vm.detail.garden.name ?: "" },
                vm.uiState,
                { vm.hasContent },
                {
                    ComparePreference.updateSale(vm.detail)
                    Navigator.navCompareList(CompareListArgs(vm.residenceId, vm.houseType))
                    DetailAddCompareTopIconEvent(vm.houseType)
                    EventTracker.HouseDetailTracker.trackComparisonClick(vm.houseType, HashMap<String, Any?>(vm.detail.fmtLogParams))
                },
                vm::collectOpt,
                onShare,
            )
            // The bottom bar is aligned to BottomCenter with a faint shadow: black at 3% alpha,
            // offset −5dp. The broker lambda returns null until the status page succeeds, and the
            // message-body lambda returns null for unpublished listings.
            GoldBrokerModel(
                Modifier.shadow(color = ColorPalette.black.copy(alpha = 0.03f), offsetY = (-5).dp)
                    .background(ColorPalette.white)
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                vm.detail.fmtLogParams,
                vm.detail.isMustSeeHouse,
                vm.houseType,
                {
                    val broker = vm.detail.broker
                    if (vm.statusPage.valueState?.isSuccess() == true) broker else null
                },
                vm.businessType,
                { if (vm.unPublished) null else vm.detail.convertHouseMessageBody() },
                {
                    // Here, this is the lambda's receiver supplied by GoldBrokerModel. It is
                    // passed to vm.callBroker, after which the yellow-call event object is
                    // constructed.
                    vm.callBroker(this)
                    DetailTelYellowEvent(vm.houseType)
                },
            )
        }
    }
}
