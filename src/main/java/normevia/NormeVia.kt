/*
 * Shows a user's follow or history list of house records, where each row can be swiped to follow
 * or unfollow, plus an empty state that links to the matching listing. RecordList wraps a paged
 * lazy column, fed by the view model's page list state, in a pull-to-refresh layout. Each row puts
 * a RecordCard inside a swipe menu whose action calls back into the view model with the row's
 * index and bean. RecordCard picks a card composable and its data conversion from the house type.
 * ListScaffold builds the empty placeholder, and every piece reads the record type and house type
 * from vm.args.
 */
package normevia

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import compose.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.user.RecordBean
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.GardenListArgs
import com.prisavex.online.data.activity.GardenListPage
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.NewHouseListPage
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.SaleListArgs
import com.prisavex.online.data.activity.SaleListPage
import com.prisavex.online.data.entity.CityEntity
import app.state.AppConfig
import app.state.EventTracker
import app.auction.AuctionItemData
import app.auction.AuctionItems
import app.auction.CommunityCard
import app.auction.GardenItemCard
import app.auction.GardenItemData
import app.auction.GardenManualItemData
import app.auction.HouseCard
import app.auction.NewHouseItemData
import app.auction.ProductCard
import app.auction.ResidenceItemData
import app.web.openWebPage
import com.prisavex.online.R
import app.compose.ColorPalette as AppColors
import app.compose.CardShape
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.compose.KFSwipeMenu
import app.compose.PageLazyColumn
import app.compose.TipPlaceholder
import app.compose.singleClick
import app.util.resolve
import navigation.Launcher
import navigation.Navigator
import record.RecordViewModel

/**
 * Maps one record onto the card for its house type; the four named types each get their own data
 * conversion and card, and every other type falls to HouseCard with the type passed into
 * ResidenceItemData.createFromRecord so that one card can serve them all.
 */
@Composable
private fun RecordCard(type: HouseTypeEnum, bean: RecordBean, modifier: Modifier = Modifier) {
    when (type) {
        HouseTypeEnum.NEWHOUSE -> ProductCard(NewHouseItemData.fromRecord(bean), modifier)
        HouseTypeEnum.GARDEN -> CommunityCard(GardenItemData.fromRecordBean(bean), modifier)
        HouseTypeEnum.GARDEN_MANUAL -> GardenItemCard(GardenManualItemData.fromRecord(bean), modifier)
        HouseTypeEnum.AUCTION -> AuctionItems(AuctionItemData.fromRecord(bean), modifier)
        else -> HouseCard(ResidenceItemData.createFromRecord(bean, type), modifier)
    }
}

/**
 * Builds the empty-list placeholder; the when over RecordType has no else, so a new RecordType
 * value will not compile until it gets an image here.
 */
@Composable
fun ColumnScope.ListScaffold(vm: RecordViewModel) {
    val emptyImage = when (vm.args.recordType) {
        RecordType.Follow -> R.drawable.empty_follow
        RecordType.History -> R.drawable.empty_history
    }
    val showEntry = when (vm.args.houseType) {
        // The flags start as false until their LiveData emits, so for garden or auction lists the
        // link stays hidden until the feature is reported on; every other house type always shows
        // it.
        HouseTypeEnum.GARDEN, HouseTypeEnum.GARDEN_MANUAL -> AppConfig.gardenEnabled.observeAsState(false).value
        HouseTypeEnum.AUCTION -> AppConfig.auctionEnabled.observeAsState(false).value
        else -> true
    }
    // The trailing lambda supplies the extra content under the empty image and text, here the
    // optional link.
    TipPlaceholder(
        emptyImage, "这里还是一片荒地~", Modifier
            .fillMaxSize()
            .background(AppColors.B_FFFFFF_1D2229)
    ) {
        if (showEntry) {
            Text(
                "去看看",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .border(0.5.dp, AppColors.primary, RoundedCornerShape(20.dp))
                    .singleClick {
                        // Auction opens a web page, while the listed house types open their list
                        // page with default arguments; any other type opens nothing and leaves
                        // launcher null.
                        val launcher: Launcher? = when (vm.args.houseType) {
                            HouseTypeEnum.AUCTION -> {
                                // The current city is resolved so the auction URL carries its
                                // simplePinyin.
                                val city = resolve(CityEntity::class, null)
                                Navigator.openWebPage(WebConfig.auctionUrl(city.simplePinyin))
                            }
                            HouseTypeEnum.NEWHOUSE -> Navigator.navigate(NewHouseListPage::class, NewHouseListArgs())
                            HouseTypeEnum.GARDEN, HouseTypeEnum.GARDEN_MANUAL ->
                                Navigator.navigate(GardenListPage::class, GardenListArgs())
                            HouseTypeEnum.RENT -> Navigator.navigate(RentListPage::class, RentListArgs())
                            HouseTypeEnum.SALE -> Navigator.navigate(SaleListPage::class, SaleListArgs())
                            else -> null
                        }
                        // The history list is reloaded once the opened page returns
                        if (vm.args.recordType == RecordType.History && launcher != null) {
                            // When launcher is null nothing is registered; a Follow list is not
                            // reloaded by this path.
                            launcher.onResult { vm.refresh() }
                        }
                    }
                    .padding(horizontal = 30.dp, vertical = 10.dp),
                color = AppColors.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Opt-in is needed for animateItemPlacement on the rows.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecordList(vm: RecordViewModel) {
    // Pull-to-refresh reloads through pageListState.refresh, whereas the empty-state link reloads
    // through vm.refresh.
    KFRefreshLayout({ vm.pageListState.refresh() }) {
        HandleStateContent(vm.pageListView) {
            PageLazyColumn(vm.pageListState, Modifier.fillMaxSize()) {
                val list = vm.pageListState.items
                // Keys come from bean.getKey(index), so item placement can animate rows that move
                // or are removed after a follow change; the index is handed in so a key may depend
                // on position. vm.canOperate(bean) decides whether the row can be swiped at all.
                itemsIndexed(list, key = { index, bean -> bean.getKey(index) }) { index, bean ->
                    KFSwipeMenu(
                        bean.id,
                        Modifier
                            .padding(top = 8.dp)
                            .animateItemPlacement(),
                        vm.canOperate(bean),
                        {
                            // The follow button appears only on History rows that are not yet
                            // followed; for example, favorite 0 in History shows follow, favorite
                            // 3 in History shows cancel, and every Follow row shows cancel
                            // whatever its favorite value.
                            if (bean.favorite <= 0L && vm.args.recordType == RecordType.History) {
                                Box(
                                    modifier = Modifier
                                        .padding(end = 8.dp)
                                        .fillMaxHeight()
                                        .width(69.dp)
                                        .background(AppColors.followBackground, CardShape)
                                        .singleClick { vm.addFollow(index, bean) },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Both action boxes use the same width, shape and text style
                                    // and differ only in background, label and callback.
                                    Text(
                                        "关注",
                                        color = AppColors.B_FFFFFF_1D2229,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                }
                            } else {
                                // Cancel passes the same index and bean as addFollow, so the view
                                // model can update or drop that exact row.
                                Box(
                                    modifier = Modifier
                                        .padding(end = 8.dp)
                                        .fillMaxHeight()
                                        .width(69.dp)
                                        .background(AppColors.unfollowBackground, CardShape)
                                        .singleClick { vm.cancelFollow(index, bean) },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        "取消关注",
                                        color = AppColors.B_FFFFFF_1D2229,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                }
                            }
                        }
                    ) {
                        // The card type comes from the list's house type in vm.args, not from each
                        // bean, so one list always renders a single card kind.
                        RecordCard(
                            vm.args.houseType, bean, Modifier
                                .padding(start = 8.dp, end = 8.dp)
                                .fillMaxWidth()
                                .background(AppColors.B_FFFFFF_1D2229, CardShape)
                                .singleClick {
                                    // The record is opened first and the click is tracked
                                    // afterwards, inside the same click handler.
                                    vm.openRecord(bean)
                                    EventTracker.HouseClickTracker.trackRecordClick(bean)
                                }
                                .padding(12.dp)
                        )
                    }
                }
            }
        }
    }
}

/** A Follow or History list page: the record list under its status pages (empty, log in, retry). */
@Composable
fun RecordScreen(vm: RecordViewModel) = RecordList(vm)
