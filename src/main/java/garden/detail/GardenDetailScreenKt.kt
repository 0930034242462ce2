/*
 * Builds the garden detail screen from a GardenDetailViewModel: a pull-to-refresh scrolling page
 * with a title bar, an ask button and a broker bar laid over it. The page's sections read
 * vm.gardenState, vm.detailState and vm.houseType. Each section reports its laid-out bounds to
 * vm.menu under a DetailTab, and the content column reports its own top, so the title state gets
 * its position data from the scroll content. Clicks lead to EventTracker calls and to Navigator
 * moves to picture, gallery, map or web pages. Only the header and the base card show until
 * vm.isGardenLoaded is true; after that, each later section is composed inside its own DelayFrame.
 */
package garden.detail

import ad.compose.AskButton
import ad.compose.DelayFrame
import ad.compose.DetailMap
import ad.compose.DetailQA
import ad.compose.renderHouseSection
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
import app.compose.HandleStateContent
import app.compose.animatedAlpha
import app.compose.verticalShade
import app.compose.shadow
import app.compose.placeholder
import app.state.EventTracker
import app.web.openWebPage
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

/**
 * Composes the whole screen for one view model. onShare goes straight to the title bar, and every
 * other action goes through vm, EventTracker or Navigator. Reads of vm inside lambdas happen when
 * the lambda runs, while reads in the body happen during composition.
 */
@Composable
fun GardenDetailScreen(
    vm: GardenDetailViewModel,
    onShare: () -> Unit,
) {
    // Children of this Box are stacked in declaration order, so the ask button, title bar and
    // broker bar, declared after the refresh layout, are drawn over the scrolling content.
    Box(modifier = Modifier.fillMaxSize().background(ColorPalette.color29)) {
        // A pull to refresh only calls vm.loadData(); the page then shows whatever state the view
        // model holds next.
        KFRefreshLayout(onRefresh = { vm.loadData() }) {
            // Content is gated by vm.statusPage. Scrolling uses vm.counter as its scroll state and
            // is turned off while gardenState is a placeholder, so the placeholder page cannot be
            // scrolled.
            HandleStateContent(
                vm.statusPage,
                Modifier.fillMaxSize()
                    .verticalScroll(vm.counter, enabled = !vm.gardenState.isPlaceholder),
            ) {
                // The header is 298dp tall and the content column starts at a top padding of
                // 260dp, so the card overlaps the header by 298 - 260 = 38dp, the same width as
                // the second shade. While gardenState is a placeholder, the header shows as a
                // placeholder too.
                Box(
                    Modifier.fillMaxWidth().height(298.dp)
                        .placeholder(vm.gardenState.isPlaceholder)
                        .verticalShade(
                            width = 84.dp,
                            color = ColorPalette.shadowBase.copy(alpha = 0.4f),
                            alignment = Alignment.Top,
                        )
                        .verticalShade(width = 38.dp)
                ) {
                    // The picture page callback uses the list captured here, while the gallery
                    // callback reads vm.gardenState.getPictures() again when it is clicked.
                    val pictures = vm.gardenState.getPictures()
                    // The callbacks are, in order: open the gallery, open one picture at index i
                    // and log its type, tell whether the title is fully opaque, and track a video
                    // play with its id.
                    DetailPicture(
                        pictures,
                        vm.houseType,
                        {
                            Navigator.navigate(
                                PictureGalleryPage::class,
                                PictureGalleryArgs(vm.gardenState, vm.gardenState.getPictures()),
                            )
                        },
                        { i, picture ->
                            Navigator.navigate(
                                PicturePage::class,
                                PictureArgs("小区相册", i, picList = pictures, houseDetail = vm.gardenState),
                            )
                            // Logging runs after the navigation call, in the same click.
                            vm.logPictureTypeClick(picture.pictureTypeEnum)
                        },
                        { vm.menu.titleAlpha == 1.0f },
                        { videoId ->
                            val fmtLogParams = HashMap<String, Any?>(vm.gardenState.getFmtLogParams())
                            fmtLogParams["videoId"] = videoId
                            EventTracker.VideoTracker.trackPlayVideo(fmtLogParams)
                        },
                    )
                }
                // The 150dp bottom padding leaves scroll room below the last section. Each time
                // the column is placed, including when a scroll moves it, its top in root
                // coordinates goes to vm.menu.updateContentTop.
                Column(
                    Modifier.padding(top = 260.dp, bottom = 150.dp)
                        .pointerInput(Unit) {}
                        .padding(horizontal = 8.dp)
                        .onGloballyPositioned { vm.menu.updateContentTop(it.boundsInRoot().top) }
                ) {
                    // zIndex 1 draws the base card above the other children of this column. Its
                    // bounds become the BaseInfo tab's position, and it is the one section
                    // composed before the garden is loaded.
                    GardenDetailCard(
                        vm.gardenState,
                        Modifier.zIndex(1f).fillMaxWidth()
                            .onGloballyPositioned { vm.menu.updateRectFromLayout(DetailTab.BaseInfo, it) },
                    )
                    // Until vm.isGardenLoaded is true, only GardenBaseInfo is composed. The later
                    // sections do not exist yet and report no tab positions.
                    if (vm.isGardenLoaded) {
                        // Every later section gets the same animatedAlpha and 12dp top padding,
                        // and reports its bounds to vm.menu when placed.
                        DelayFrame {
                            // The layout section gets the refer-price flag and the layout list.
                            // Its callbacks track exposure, track a layout click and then open
                            // that layout's web page, and track the more button and then open the
                            // full layout web page.
                            renderLayoutSection(
                                Modifier.animatedAlpha().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.updateRectFromLayout(DetailTab.Around, it) },
                                vm.gardenState.isReferPrice(),
                                vm.gardenState.layouts,
                                { EventTracker.HouseDetailTracker.trackGardenHouseTypeExposure(vm.gardenState) },
                                { item, index ->
                                    val fmtLogParams = HashMap<String, Any?>(vm.gardenState.getFmtLogParams())
                                    // The order is sent as a string, so the third item gives "2";
                                    // the video section's listOrder is sent as an Int instead.
                                    fmtLogParams["order"] = index.toString()
                                    fmtLogParams["houseType"] = item.fmtType
                                    EventTracker.HouseDetailTracker.trackGardenHouseTypeClick(fmtLogParams)
                                    // The URL is built from the city, vm.gardenId and the item's
                                    // fmtTypeUrl, and the page title is the garden name. The false
                                    // flag is passed unchanged to openWebPage.
                                    Navigator.openWebPage(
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
                                    EventTracker.HouseDetailTracker.trackMoreHouseTypeClick(vm.gardenState)
                                    Navigator.openWebPage(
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
                        DelayFrame {
                            // A null video list becomes an empty list, so both the grid and the
                            // indexOf in the click handler always get a list.
                            val recommendVideos = vm.gardenState.recommendVideos ?: emptyList()
                            VideoGridSection(
                                Modifier.animatedAlpha().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.updateRectFromLayout(DetailTab.Videos, it) },
                                recommendVideos,
                                { video ->
                                    val pictures = vm.gardenState.getPictures()
                                    // Finds the clicked video among the pictures by URL. indexOf
                                    // gives the first match, or -1 when no videoUrl equals it. For
                                    // example, videoUrls [null, "a", "b"] and a clicked URL "b"
                                    // give index 2, the picture page's starting index.
                                    val index = pictures.map { it.videoUrl }.indexOf(video.url ?: "")
                                    val fmtLogParams = HashMap<String, Any?>(vm.gardenState.getFmtLogParams())
                                    // The clicked video's position in recommendVideos, found by
                                    // equals, or -1 if it is absent.
                                    fmtLogParams["listOrder"] = recommendVideos.indexOf(video)
                                    fmtLogParams["videoType"] = video.detailTypeDesc ?: ""
                                    fmtLogParams["videoId"] = video.id ?: ""
                                    EventTracker.HouseDetailTracker.trackVideoCoverClick(HouseTypeEnum.GARDEN, fmtLogParams)
                                    Navigator.navigate(
                                        PicturePage::class,
                                        PictureArgs("小区相册", index, picList = pictures, houseDetail = vm.gardenState),
                                    )
                                },
                                {
                                    val pictures = vm.gardenState.getPictures()
                                    // index of the first video picture; the result is not used
                                    pictures.map { it.pictureType }.indexOfFirst { it == PictureTypeEnum.VIDEO.name }
                                    // Tracking runs first, then the gallery opens with the picture
                                    // list read at click time.
                                    EventTracker.HouseDetailTracker.trackViewAllVideosClick(HouseTypeEnum.GARDEN, HashMap<String, Any?>(vm.gardenState.getFmtLogParams()))
                                    Navigator.navigate(
                                        PictureGalleryPage::class,
                                        PictureGalleryArgs(vm.gardenState, pictures),
                                    )
                                },
                                { EventTracker.HouseDetailTracker.trackDistrictVideoExposure(HouseTypeEnum.GARDEN, HashMap<String, Any?>(vm.gardenState.getFmtLogParams())) },
                            )
                        }
                        DelayFrame {
                            // A map click opens the around-map page with the bean's typeName, or
                            // with null when the bean itself is null.
                            DetailMap(
                                vm.gardenState,
                                vm.houseType,
                                { bean ->
                                    Navigator.navigate(
                                        AroundMapPage::class,
                                        AroundMapArgs(vm.gardenState, bean?.typeName),
                                    )
                                },
                                modifier = Modifier.animatedAlpha().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.updateRectFromLayout(DetailTab.Around, it) },
                            )
                        }
                        DelayFrame {
                            // Unlike the click handlers, this passes the map from getFmtLogParams
                            // uncopied, read during composition. collectedState goes in as a
                            // lambda, so DetailQA reads its value when it calls the lambda.
                            val fmtLogParams = vm.gardenState.getFmtLogParams()
                            val houseType = vm.houseType
                            val id = vm.gardenState.id
                            DetailQA(
                                Modifier.animatedAlpha().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.updateRectFromLayout(DetailTab.Ask, it) },
                                fmtLogParams,
                                { vm.collectedState },
                                houseType,
                                id,
                                null,
                            )
                        }
                        DelayFrame {
                            // detailState may be null; then saleRoomList is null and the section
                            // receives null.
                            val response = vm.detailState
                            val saleRoomList = response?.saleRoomList
                            val houseType = HouseTypeEnum.SALE
                            val garden = vm.gardenState
                            renderHouseSection(
                                "小区二手房",
                                saleRoomList,
                                houseType,
                                Modifier.animatedAlpha().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.updateRectFromLayout(DetailTab.Sale, it) },
                                if (garden.saleRoomCount > 3) garden else null,
                                { btName ->
                                    val fmtLogParams = HashMap<String, Any?>(vm.gardenState.getFmtLogParams())
                                    // Sale and rent sections call the same tracker, and only
                                    // moduleName tells them apart; btName comes from the section.
                                    fmtLogParams["btName"] = btName
                                    fmtLogParams["moduleName"] = "小区在售"
                                    EventTracker.HouseDetailTracker.trackSameGardenHouseAllClick(HouseTypeEnum.GARDEN, fmtLogParams)
                                },
                            )
                        }
                        DelayFrame {
                            val response = vm.detailState
                            val rentRoomList = response?.rentRoomList
                            val houseType = HouseTypeEnum.RENT
                            val garden = vm.gardenState
                            // Mirrors the sale section with the rent list, HouseTypeEnum.RENT, the
                            // Rent tab and the same above-3 rule on rentRoomCount.
                            renderHouseSection(
                                "小区租房",
                                rentRoomList,
                                houseType,
                                Modifier.animatedAlpha().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.updateRectFromLayout(DetailTab.Rent, it) },
                                if (garden.rentRoomCount > 3) garden else null,
                                { btName ->
                                    val fmtLogParams = HashMap<String, Any?>(vm.gardenState.getFmtLogParams())
                                    fmtLogParams["btName"] = btName
                                    fmtLogParams["moduleName"] = "小区在租"
                                    EventTracker.HouseDetailTracker.trackSameGardenHouseAllClick(HouseTypeEnum.GARDEN, fmtLogParams)
                                },
                            )
                        }
                        DelayFrame {
                            val response = vm.detailState
                            // Nearby gardens use vm.houseType rather than a fixed type, and pass
                            // neither a garden nor a click callback.
                            renderHouseSection(
                                "附近小区",
                                response?.recommends,
                                vm.houseType,
                                Modifier.animatedAlpha().padding(top = 12.dp)
                                    .onGloballyPositioned { vm.menu.updateRectFromLayout(DetailTab.Recommend, it) },
                            )
                        }
                        // The last deferred item; it takes no data from vm.
                        DelayFrame { TextHolder.content() }
                    }
                }
            }
        }

        // Both the condition and the id are lambdas, so AskButton reads their current values when
        // it calls them. The button needs the Ask module (collectedState) and a successful status
        // page.
        AskButton(
            { vm.collectedState && (vm.statusPage.valueState?.isSuccess() == true) },
            { vm.gardenState.id },
            "小区详情页",
            Modifier.align(Alignment.BottomEnd).padding(end = 9.dp, bottom = 82.dp),
        )

        // The title is read at call time, and canOpt follows the same isGardenLoaded flag that
        // gates the later sections. onCompare does nothing; collecting calls vm.collectOpt().
        DetailTitle(
            title = { vm.gardenState.name ?: "" },
            state = vm.menu,
            canOpt = { vm.isGardenLoaded },
            onCompare = {},
            onCollect = { vm.collectOpt() },
            onShare = onShare,
        )

        // These three values are read when the Box composes, not when the bar calls back, unlike
        // the broker and messages lambdas below.
        val fmtLogParams = vm.gardenState.getFmtLogParams()
        val hte = vm.houseType
        val type = vm.businessType
        // The bar sits at the bottom center with its shadow offset 5dp upward. The broker lambda
        // yields gardenExpert only once the status page holds a success, and null otherwise; house
        // is always null. A call runs vm.callBroker before DetailTelYellowEvent, and messages
        // builds one greeting with the garden name read at call time.
        GoldBrokerModel(
            modifier = Modifier
                .shadow(ColorPalette.shadowBase.copy(alpha = 0.03f), offsetY = (-5).dp)
                .background(ColorPalette.barBackground)
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            fmtLogParams = fmtLogParams,
            houseType = hte,
            broker = {
                val gardenExpert = vm.gardenState.gardenExpert
                if ((vm.statusPage.valueState?.isSuccess() == true)) gardenExpert else null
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
