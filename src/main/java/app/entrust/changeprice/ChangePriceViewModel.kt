/*
 * Backs the price-change screen for one entrust. It builds header state from the entrust at
 * construction and fetches the broker in init. It offers three actions: call that broker, submit a
 * new price, and load the adjustment history. Each action runs in BaseViewModel's launch, and
 * results go into Compose state (broker, priceChanged, records) that the UI reads.
 */
package app.entrust.changeprice

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.util.resolve
import app.util.showAppToast
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.BrokerEnum
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.broker.call
import com.prisavex.online.data.bean.entrust.EntrustBean
import com.prisavex.online.data.bean.entrust.EntrustChangeBean
import repository.UserRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class ChangePriceViewModel(uiEvent: UiEvent, val entrust: EntrustBean) : BaseViewModel(uiEvent) {

    val api by lazy { resolve<UserRepo>() }
    val records = mutableStateListOf<ChangeRecordState>()
    val state = EntrustInfoState.from(entrust)
    var broker by mutableStateOf<BrokerBean?>(null)
    var priceChanged by mutableStateOf(false)

    init {
        getBroker()
    }

    fun call() {
        launch(showLoading = true) {
            // broker is read when the action runs, so it stays null until getBroker succeeds.
            broker.call(PhoneTypeEnum.ENTRUST, entrust.id.toString())
        }
    }

    fun change(price: String) {
        // price must be integer text, since toInt throws on empty or non-numeric input; zero is
        // rejected with a toast before any request.
        if (price.toInt() == 0) {
            showAppToast("价格不能为0")
            return
        }
        launch(showLoading = true) {
            val result = api.changeEntrustPrice(
                mapOf(
                    "entrustId" to entrust.id.toString(),
                    "price" to price
                )
            )
            // Success only raises priceChanged; the returned EntrustBean is not stored, so state
            // keeps the old price.
            result.whenSuccess<EntrustBean> { priceChanged = true }
            result.whenFailure<EntrustBean> { showAppToast(result.msg()) }
        }
    }

    fun getBroker() {
        launch {
            api.queryEntrustDetailBroker(BrokerEnum.OWNER_ADJUST_PRICE, entrust.id)
                .whenSuccess<BrokerBean> { broker = it }
        }
    }

    /**
     * getRecord has no caller here, so the UI must start it. records is never cleared, so a second
     * call appends the whole page again.
     */
    fun getRecord() {
        launch {
            api.queryAdjustPricePage(entrust.id).whenSuccess<List<EntrustChangeBean>> {
                it.forEach { bean -> records.add(ChangeRecordState.from(bean, entrust.isSaleEntrust)) }
            }
        }
    }

}
