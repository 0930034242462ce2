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
import app.auction.NewHouseItemData
import app.auction.ProductCard
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.compose.SuspendTask
import app.compose.TextStyles
import app.compose.TitleBar
import newhouse.analy.DetailAnalyzeModule

/**
 * The new-house detail page: title bar with share, the house card, its facts, the layouts, the
 * analysis and the latest dynamics in one scrolling column under pull-to-refresh ([task] reloads), and a bottom
 * bar to follow the house. The status handle shows retry or off-shelf pages instead of the column.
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
                            .padding(horizontal = 12.dp)
                    ) {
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
                        app.newhouse.subscribe2.NewHouseDetailScreen(detail, true, Modifier.padding(top = 10.dp))
                        Spacer(Modifier.height(20.dp))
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
        }
    }
}
