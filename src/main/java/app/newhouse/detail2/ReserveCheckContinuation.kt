/*
 * Asks the repository whether a reservation exists for this house before the reservation page is
 * opened. When the response data is "NO", ReservePage opens with the house's brokers. Any other
 * successful value shows an alert that offers the reservation history or a plain dismiss. A failed
 * response does nothing here.
 */
package app.newhouse.detail2

import com.prisavex.online.data.activity.ReserveArg
import com.prisavex.online.data.activity.ReservePage
import com.prisavex.online.data.bean.newhouse.getAllBrokers
import kotlinx.coroutines.CoroutineScope
import ui.base.UiEvent
import app.dialog2.AlertDialog
import app.util.AppState
import navigation.Navigator

class ReserveCheckContinuation(
    private val showLoading: Boolean,
    private val uiEvent: UiEvent,
    private val viewModel: NewHouseDetailViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (showLoading) uiEvent.showLoading.increment()
        val apiResponse = viewModel.newHouseRepo.isExsitReserve(viewModel.houseId)
        if (apiResponse.isSuccess()) {
            if (apiResponse.data() == "NO") {
                // Brokers with an id of 0 or below are dropped, so only positive-id entries reach
                // the reservation page.
                val brokers = viewModel.detailBean.model.getAllBrokers().filter { it.id > 0 }
                Navigator.navigate(ReservePage::class, ReserveArg(viewModel.detailBean.fmtLogParams, viewModel.houseType, brokers, viewModel.houseId))
            } else {
                // With no top activity there is nothing to host the dialog, so no dialog is shown.
                AppState.topActivity?.let {
                    AlertDialog(it).addMessage(
                        "您已预约该房源，无需重复预约"
                    ).addConfirm(
                        "查看预约记录",
                        click = ReserveDialogAction(viewModel)
                    ).addCancel(
                        "继续看房",
                        click = DialogDismissAction
                    ).show()
                }
            }
        }
    }

}
