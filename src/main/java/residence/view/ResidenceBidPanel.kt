/*
 * Shows the user's bid status below the base info section and routes its button to a bid presenter
 * that opens either the result dialog or the price-input dialog.
 */
package residence.view

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.broker.action.CommunityTab
import app.compose.LocalActivity
import app.state.EventTracker
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import residence.detail.sale.SaleDetailViewModel
import view.DetailSaleBidPresenter

@Composable
fun renderBidPanel(vm: SaleDetailViewModel, modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    // Top padding follows the base info section, minus 8dp and never below zero
    val topPadding by remember {
        derivedStateOf {
            // The rect height is in pixels and becomes dp at the current density. For example, 200
            // px at density 2 is 100 dp, which gives 92 dp of padding.
            val hdp = with(density) { vm.uiState.getRect(CommunityTab.BaseInfo)?.height?.toDp() }
            hdp?.minus(8.dp)?.coerceAtLeast(Dp.Hairline) ?: Dp.Hairline
        }
    }
    // Without bid info or an activity, the panel draws nothing.
    val res = vm.getUserBidInfo() ?: return
    val naActivity = LocalActivity.current ?: return
    val detail = vm.detail
    // The presenter is built again only when detail changes. Price is divided by 10000 in integer
    // math, so 3456789 becomes 345.
    val presenter = remember(detail) { DetailSaleBidPresenter(naActivity, vm.detail.price.toInt() / 10000, vm) }
    // Only the exact label "去查看" opens the success dialog. Any other label first logs a bid click
    // with the detail's log parameters and then opens the price input.
    BidStatus(res, btn = { type ->
        if (type == "去查看") {
            presenter.showBidSucDialog()
        } else {
            EventTracker.HouseDetailTracker.trackUserBidClick(HouseTypeEnum.SALE, HashMap<String, Any?>(vm.detail.fmtLogParamsAndGoldBroker))
            presenter.showInputPriceDialog()
        }
    }, modifier = modifier.padding(top = topPadding))
}
