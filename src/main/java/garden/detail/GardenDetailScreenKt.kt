package garden.detail

import ad.compose.DelayFrame
import ad.compose.DetailMap
import ad.compose.DetailQA
import ad.compose.DetailSection
import ad.compose.GardenHouseSection
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.analytics.DetailTelYellowEvent
import app.broker.action.DetailPicture
import app.broker.action.DetailTab
import app.broker.action.DetailTitle
import app.broker.action.GoldBrokerModel
import app.compose.ColorPalette
import app.compose.KFRefreshLayout
import app.compose.StatePlaceholders
import app.compose.coloredShadow
import app.compose.detailCard
import app.compose.gradientMask
import app.compose.placeholder
import app.state.EventTracker
import app.web.openWeb
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.AroundMapArgs
import com.prisavex.online.data.activity.AroundMapPage
import com.prisavex.online.data.activity.PictureArgs
import com.prisavex.online.data.activity.PictureGalleryArgs
import com.prisavex.online.data.activity.PictureGalleryPage
import com.prisavex.online.data.activity.PicturePage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import navigation.Navigator

@Composable
fun GardenDetailScreen(
    vm: GardenDetailViewModel,
    onShare: () -> Unit,
) {
    // Children are stacked in order, so the expert frame, title bar and broker bar declared after
    // the scroll content are drawn on top of it.
    Box(modifier = Modifier.fillMaxSize().background(ColorPalette.color29)) {
        KFRefreshLayout(task = { vm.loadData() }, headerHeight = 36.dp) {
            // Scrolling is disabled while the garden state is a placeholder, so the skeleton
            // cannot be scrolled before data arrives.
            StatePlaceholders.HandleStateContent(
                statusPage = vm.statusPage,
                modifier = Modifier.fillMaxSize()
                    .verticalScroll(vm.scrollState, enabled = !vm.gardenState.isPlaceholder),
            ) {
                // The header is 298dp tall and the content column starts at 260dp, so the first
                // card overlaps the picture's bottom 38dp, the same height as the lower gradient
                // mask. The top 84dp mask darkens the area behind the title bar.
                Box(
                    Modifier.fillMaxWidth().height(298.dp)
                        .placeholder(vm.gardenState.isPlaceholder)
                        .gradientMask(
                            height = 84.dp,
                            color = ColorPalette.shadowBase.copy(alpha = 0.4f),
                            alignment = Alignment.Top,
                        )
                        .gradientMask(height = 38.dp)
                ) {
                    // The picture page callback uses the list captured here, while the gallery
                    // callback reads vm.gardenState.pictures again when it is clicked.
                    val pictures = vm.gardenState.pictures
                    DetailPicture(
                        pictures,
                        vm.houseType,
                        {
                            Navigator.navigate(
                                PictureGalleryPage::class,
                                PictureGalleryArgs(vm.gardenState, vm.gardenState.pictures),
                            )
                        },
                        { i, picture ->
                            Navigator.navigate(
                                PicturePage::class,
                                PictureArgs("小区相册", i, pictures = pictures, garden = vm.gardenState),
                            )
                            vm.selectPictureType(picture.pictureTypeEnum)
                        },
                        { vm.menu.titleAlpha == 1.0f },
                        { videoId ->
                            val fmtLogParams = vm.gardenState.fmtLogParams
                            // The key is written into the map returned by fmtLogParams before the
                            // play event is sent.
                            fmtLogParams["videoId"] = videoId
                            EventTracker.Video.play(fmtLogParams)
                        },
                    )
                }
                // The bottom padding of 150dp keeps the last section clear of the broker bar and
                // expert frame drawn over it. The empty pointerInput turns the column's area,
                // including its 8dp side margins, into a hit target, so touches there stop at the
                // column and do not reach the picture underneath. The 260dp top and 150dp bottom
                // padding lie outside that area. onGloballyPositioned reports the column's top in
                // root coordinates to vm.menu whenever its position changes, including while
                // scrolling.
                Column(
                    Modifier.padding(top = 260.dp, bottom = 150.dp)
                        .pointerInput(Unit) {}
                        .padding(horizontal = 8.dp)
                        .onGloballyPositioned { vm.menu.updateContentTop(it.boundsInRoot().top) }
                ) {
                    GardenBaseInfo(
                        vm.gardenState,
                        Modifier.zIndex(1f).fillMaxWidth()
                            .onGloballyPositioned { vm.menu.onTabPositioned(DetailTab.BaseInfo, it) },
                    )
                    // Until vm.isLoaded is true, only GardenBaseInfo is composed. The later
                    // sections do not exist yet and report no tab positions.
                    if (vm.isLoaded) {
                        DetailSection {
                            GardenLayoutSection(
                                Modifier.detailCard().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.onTabPositioned(DetailTab.Around, it) },
                                vm.gardenState.isReferPrice,
                                vm.gardenState.layouts,
                                { EventTracker.Detail.layoutExpose(vm.gardenState) },
                                { item, index ->
                                    val fmtLogParams = vm.gardenState.fmtLogParams
                                    // order is the zero-based index as a string, so the third
                                    // layout sends "2".
                                    fmtLogParams["order"] = index.toString()
                                    fmtLogParams["houseType"] = item.fmtType
                                    EventTracker.Detail.layoutItemClick(fmtLogParams)
                                    // A missing city or garden name falls back to "", so the URL
                                    // builder and the page title always receive non-null strings.
                                    Navigator.openWeb(
                                        WebConfig.gardenLayoutDetailUrl(
                                            vm.gardenState.citySimple ?: "",
                                            vm.gardenId,
                                            item.fmtTypeUrl,
                                        ),
                                        vm.gardenState.name ?: "",
                                        false,
                                    )
                                },
                                {
                                    EventTracker.Detail.layoutMoreClick(vm.gardenState)
                                    Navigator.openWeb(
                                        WebConfig.gardenLayoutUrl(
                                            vm.gardenState.citySimple ?: "",
                                            vm.gardenId,
                                            vm.gardenState.name ?: "",
                                        ),
                                        vm.gardenState.name ?: "",
                                        false,
                                    )
                                },
                            )
                        }
                        DetailSection {
                            // A null video list is treated as empty, so the section and listOrder
                            // always work on a list.
                            val recommendVideos = vm.gardenState.recommendVideos ?: emptyList()
                            GardenVideoSection(
                                Modifier.detailCard().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.onTabPositioned(DetailTab.Videos, it) },
                                recommendVideos,
                                { video ->
                                    val pictures = vm.gardenState.pictures
                                    // This finds the gallery position of the picture whose
                                    // videoUrl matches the clicked video, and a null url is
                                    // compared as "". With no match, indexOf gives -1, and that
                                    // value is passed to PictureArgs unchanged.
                                    val index = pictures.map { it.videoUrl }.indexOf(video.url ?: "")
                                    val fmtLogParams = vm.gardenState.fmtLogParams
                                    // listOrder is the video's zero-based position in the
                                    // recommended list and is stored as an Int. The layout
                                    // section's "order" is stored as a string.
                                    fmtLogParams["listOrder"] = recommendVideos.indexOf(video)
                                    fmtLogParams["videoType"] = video.detailTypeDesc ?: ""
                                    fmtLogParams["videoId"] = video.id ?: ""
                                    EventTracker.Detail.videoClick(HouseTypeEnum.GARDEN, fmtLogParams)
                                    Navigator.navigate(
                                        PicturePage::class,
                                        PictureArgs("小区相册", index, pictures = pictures, garden = vm.gardenState),
                                    )
                                },
                                {
                                    val pictures = vm.gardenState.pictures
                                    // index of the first video picture; the result is not used
                                    pictures.map { it.pictureType }.indexOfFirst { it == PictureTypeEnum.VIDEO.name }
                                    EventTracker.Detail.videoMoreClick(HouseTypeEnum.GARDEN, vm.gardenState.fmtLogParams)
                                    Navigator.navigate(
                                        PictureGalleryPage::class,
                                        PictureGalleryArgs(vm.gardenState, pictures),
                                    )
                                },
                                { EventTracker.Detail.videoExpose(HouseTypeEnum.GARDEN, vm.gardenState.fmtLogParams) },
                            )
                        }
                        DetailSection {
                            DetailMap(
                                vm.gardenState,
                                vm.houseType,
                                { bean ->
                                    Navigator.navigate(
                                        AroundMapPage::class,
                                        AroundMapArgs(vm.gardenState, bean?.typeName),
                                    )
                                },
                                modifier = Modifier.detailCard().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.onTabPositioned(DetailTab.Around, it) },
                            )
                        }
                        DetailSection {
                            val fmtLogParams = vm.gardenState.fmtLogParams
                            val houseType = vm.houseType
                            val id = vm.gardenState.id
                            DetailQA(
                                Modifier.detailCard().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.onTabPositioned(DetailTab.Ask, it) },
                                fmtLogParams,
                                { vm.showExpert },
                                houseType,
                                id,
                                null,
                            )
                        }
                        DetailSection {
                            // detailResponse is nullable, so a null response or list is passed on
                            // as null rather than as an empty list.
                            val response = vm.detailResponse
                            val saleRoomList = response?.saleRoomList
                            val houseType = HouseTypeEnum.SALE
                            val garden = vm.gardenState
                            // The garden is passed only when there are more than 3 sale rooms. A
                            // saleRoomCount of 4 passes it, and 3 passes null.
                            GardenHouseSection(
                                "小区二手房",
                                saleRoomList,
                                houseType,
                                Modifier.detailCard().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.onTabPositioned(DetailTab.Sale, it) },
                                if (garden.saleRoomCount > 3) garden else null,
                                { btName ->
                                    val fmtLogParams = vm.gardenState.fmtLogParams
                                    fmtLogParams["btName"] = btName
                                    fmtLogParams["moduleName"] = "小区在售"
                                    EventTracker.Detail.buttonClick(HouseTypeEnum.GARDEN, fmtLogParams)
                                },
                            )
                        }
                        DetailSection {
                            val response = vm.detailResponse
                            val rentRoomList = response?.rentRoomList
                            val houseType = HouseTypeEnum.RENT
                            val garden = vm.gardenState
                            // The same rule applies to rentals: the garden is passed only when
                            // rentRoomCount is above 3.
                            GardenHouseSection(
                                "小区租房",
                                rentRoomList,
                                houseType,
                                Modifier.detailCard().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.onTabPositioned(DetailTab.Rent, it) },
                                if (garden.rentRoomCount > 3) garden else null,
                                { btName ->
                                    val fmtLogParams = vm.gardenState.fmtLogParams
                                    fmtLogParams["btName"] = btName
                                    fmtLogParams["moduleName"] = "小区在租"
                                    EventTracker.Detail.buttonClick(HouseTypeEnum.GARDEN, fmtLogParams)
                                },
                            )
                        }
                        DetailSection {
                            val response = vm.detailResponse
                            GardenHouseSection(
                                "附近小区",
                                response?.recommends,
                                vm.houseType,
                                Modifier.detailCard().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.onTabPositioned(DetailTab.Recommend, it) },
                            )
                        }
                        DetailSection { GardenDetailFooter() }
                    }
                }
            }
        }

        // Both the condition and the id are lambdas, so DelayFrame reads their current values when
        // it calls them. The frame needs showExpert and a successful status page.
        DelayFrame(
            { vm.showExpert && StatePlaceholders.isSuccess(vm.statusPage.state) },
            { vm.gardenState.id },
            "小区详情页",
            Modifier.align(Alignment.BottomEnd).padding(end = 9.dp, bottom = 82.dp),
        )

        // The title's name falls back to "" and is shown only once vm.isGardenLoaded is true.
        DetailTitle(
            name = { vm.gardenState.name ?: "" },
            state = vm.menu,
            visible = { vm.isGardenLoaded },
            onCollect = {},
            onBack = { vm.collectOpt() },
            onShare = onShare,
        )

        val fmtLogParams = vm.gardenState.fmtLogParams
        val hte = vm.houseType
        val type = vm.businessType
        // The shadow is offset 5dp upward, so it falls on the content above the bar. broker yields
        // gardenExpert only while the status page reports success. Otherwise it yields null. house
        // is always null. onCall starts the broker call and then creates the analytics event with
        // the current house type.
        GoldBrokerModel(
            modifier = Modifier
                .coloredShadow(ColorPalette.shadowBase.copy(alpha = 0.03f), offsetY = (-5).dp)
                .background(ColorPalette.barBackground)
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            fmtLogParams = fmtLogParams,
            houseType = hte,
            broker = {
                val gardenExpert = vm.gardenState.gardenExpert
                if (StatePlaceholders.isSuccess(vm.statusPage.state)) gardenExpert else null
            },
            businessType = type,
            house = { null },
            onCall = {
                vm.callBroker(this)
                DetailTelYellowEvent(vm.houseType)
            },
            messages = { listOf("你好，我想咨询" + vm.gardenState.name + "小区") },
        )
    }
}
