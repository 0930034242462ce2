package app.newhouse.detail2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.VrEnterPictureEvent
import app.auction.NewHouseItemData
import app.broker.action.DetailPicture
import app.auction.ProductCard
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.compose.SuspendTask
import app.compose.TextStyles
import app.compose.TitleBar
import com.prisavex.online.data.activity.PictureArgs
import com.prisavex.online.data.activity.PictureGalleryArgs
import com.prisavex.online.data.activity.PictureGalleryPage
import com.prisavex.online.data.activity.PicturePage
import com.prisavex.online.data.activity.VrWebArgs
import com.prisavex.online.data.activity.VrWebPage
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.getWaterPics
import newhouse.analy.DetailAnalyzeModule
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.LocalActivity
import app.newhouse.subscribe2.DiscountSection
import app.newhouse.subscribe2.NewHouseSubscribePresenter
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.CompareListArgs
import com.prisavex.online.data.activity.navCompareList
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlin.jvm.internal.Ref.LongRef
import navigation.Navigator

/**
 * The new-house detail page: title bar with share, the house card, its facts, the layouts, the
 * analysis, the one-house-one-price cards, the opening and price notices, the discounts, the links
 * (more info, around map, VR, loan) and the latest dynamics in one scrolling column under
 * pull-to-refresh ([task] reloads), and a bottom bar to follow the house or compare it. The status handle shows retry or off-shelf pages instead of the column.
 */
@Composable
fun NewHouseDetailScreen(vm: NewHouseDetailViewModel, task: SuspendTask, share: () -> Unit) {
    val detail = vm.detailBean
    Column(Modifier.fillMaxSize().background(ColorPalette.color29)) {
        TitleBar(detail.model.garden?.name.orEmpty()) {
            Text(
                "分享",
                Modifier.clickable { share() }.padding(horizontal = 12.dp),
                color = ColorPalette.textPrimary,
                fontSize = 14.sp,
            )
        }
        Box(Modifier.weight(1f)) {
            KFRefreshLayout(task) {
                HandleStateContent(vm.userState, Modifier.fillMaxSize()) {
                    Column(
                        Modifier.fillMaxSize()
                            .verticalScroll(vm.dispatcher, enabled = !detail.isPlaceholder)
                    ) {
                        // The same picture header as the sale, rent and garden details: VR opens
                        // its web page, any other picture the picture page at the same index, and
                        // 查看相册 the album.
                        val waterPics = detail.getWaterPics() ?: emptyList()
                        Box(Modifier.fillMaxWidth().height(298.dp)) {
                            DetailPicture(waterPics, HouseTypeEnum.NEWHOUSE, onClick = {
                                Navigator.navigate(PictureGalleryPage::class, PictureGalleryArgs(detail, waterPics))
                            }, onItemClick = { index, picture ->
                                if (picture.pictureTypeEnum == PictureTypeEnum.VR) {
                                    Navigator.navigate(VrWebPage::class, VrWebArgs(detail, picture.vrUrl ?: ""))
                                    VrEnterPictureEvent(HouseTypeEnum.NEWHOUSE)
                                } else {
                                    Navigator.navigate(
                                        PicturePage::class,
                                        PictureArgs(title = detail.model.garden?.name.orEmpty(), position = index, picList = waterPics, houseDetail = detail),
                                    )
                                }
                            })
                        }
                        Column(Modifier.padding(horizontal = 12.dp)) {
                            ProductCard(
                                NewHouseItemData.fromDetail(detail),
                                Modifier.background(ColorPalette.color90).padding(12.dp),
                            )
                            Column(Modifier.fillMaxWidth().background(ColorPalette.color90).padding(12.dp)) {
                                listOf(
                                    "开盘" to detail.openDateDesc,
                                    "装修" to detail.decorationDesc,
                                    "状态" to detail.saleStatusDesc,
                                    "地址" to detail.model.garden?.address,
                                ).filter { !it.second.isNullOrBlank() }.forEach { (label, value) ->
                                    Row(Modifier.padding(vertical = 3.dp)) {
                                        Text(label, color = ColorPalette.textSecondary, fontSize = 13.sp)
                                        Text(value.orEmpty(), Modifier.padding(start = 12.dp), color = ColorPalette.textPrimary, fontSize = 13.sp)
                                    }
                                }
                            }
                            LayoutList(detail, detail.layoutResponse.orEmpty(), Modifier.padding(top = 10.dp))
                            if (!detail.isPlaceholder) DetailAnalyzeModule(detail.model.id, Modifier.padding(top = 10.dp))
                            val subscribeVm = viewModel<NewHouseSubscribeViewModel>()
                            RoomPriceList(Modifier.padding(top = 10.dp), list = detail.otherInfoBean?.oneHouseOnePriceModels.orEmpty(), onClueType = {
                                subscribeVm.chooseBrokerByClueType(detail, it, null, StartEntranceType.HOUSE_TYPE_STAND)
                            })
                            if (!detail.isPlaceholder) SubscribeNotices(detail, subscribeVm)
                            DiscountSection(detail, Modifier.padding(top = 10.dp))
                            if (!detail.isPlaceholder) DetailLinks(detail)
                            app.newhouse.subscribe2.NewHouseDetailScreen(detail, true, Modifier.padding(top = 10.dp))
                            DisclaimerHolder.content()
                            DividerHolder.content()
                        }
                    }
                }
            }
        }
        Row(
            Modifier.fillMaxWidth().height(56.dp).background(ColorPalette.color90).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                if (vm.collectStatusFlow.isCollected) "已关注" else "关注",
                Modifier.clickable { vm.onAttentionClick() },
                style = TextStyles.title,
            )
            if (vm.isAppointmentAvailable()) {
                Text("预约看房", Modifier.padding(start = 24.dp).clickable { vm.onReserveClick() }, style = TextStyles.title)
            }
            if (!detail.isPlaceholder) {
                // Adds the house to the compare list, then opens that list with this house picked.
                val compare = remember(detail) { CompareNewHouseAction(LongRef(), 500, false, detail) }
                Text(
                    "对比",
                    Modifier.padding(start = 24.dp).clickable {
                        compare()
                        Navigator.navCompareList(CompareListArgs(detail.model.id, HouseTypeEnum.NEWHOUSE))
                    },
                    style = TextStyles.title,
                )
            }
        }
    }
}

/** The opening and price-change notices the server offers for this house (login, then subscribe or cancel). */
@Composable
private fun SubscribeNotices(detail: NewHouseDetailBean, vm: NewHouseSubscribeViewModel) {
    val activity = LocalActivity.current ?: return
    val presenter = remember(detail) { NewHouseSubscribePresenter(activity, vm, detail) }
    val open = detail.operateInfoBean?.openDateBtn == "YES"
    val price = detail.operateInfoBean?.priceBtn == "YES"
    if (!open && !price) return
    Row(Modifier.fillMaxWidth().padding(top = 10.dp).background(ColorPalette.color90).padding(12.dp)) {
        if (open) {
            val action = remember(presenter) { SecondaryCallbackAction(LongRef(), 500, presenter) }
            Text(
                if (vm.subscribeState.openDate > 0) "已订阅开盘提醒" else "开盘提醒",
                Modifier.weight(1f).clickable { action() },
                style = TextStyles.title,
            )
        }
        if (price) {
            val action = remember(presenter) { PrimaryCallbackAction(LongRef(), 500, presenter) }
            Text(
                if (vm.subscribeState.priceChange > 0) "已订阅变价提醒" else "变价提醒",
                Modifier.weight(1f).clickable { action() },
                style = TextStyles.title,
            )
        }
    }
}

/** More info, the around map, the VR tour (when the house has one) and the loan calculator. */
@Composable
private fun DetailLinks(detail: NewHouseDetailBean) {
    val scope = rememberCoroutineScope()
    val links = remember(detail) {
        val last = LongRef()
        listOfNotNull(
            "更多信息" to MoreInfoLogAction(last, 500, detail.model, detail),
            "周边配套" to AroundMapAction(last, 500, detail.model),
            ("VR看房" to VrTourAction(last, 500, detail.model, detail)).takeIf { !detail.model.vrModels.isNullOrEmpty() },
            "房贷计算" to LaunchLoanAction(last, 500, scope, detail),
        )
    }
    Row(Modifier.fillMaxWidth().padding(top = 10.dp).background(ColorPalette.color90).padding(12.dp)) {
        links.forEach { (label, action) ->
            Text(label, Modifier.weight(1f).clickable { action() }, color = ColorPalette.textPrimary, fontSize = 13.sp)
        }
    }
}
