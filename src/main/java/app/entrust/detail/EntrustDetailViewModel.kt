/*
 * Backs the detail screen for one entrust, identified by entrustId. loadDetail fetches the entrust
 * from UserRepo, keeps it in entrustBean and rebuilds viewState. loadBroker uses viewState to
 * build a consult message, then fetches the entrust's broker, which openChat and call rely on.
 * cancelEntrust starts a broker load and the cancel request in separate coroutines, and reloads
 * the detail after a successful cancel.
 */
package app.entrust.detail

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.chat.startBrokerChat
import app.compose.StatusPage
import app.network.ApiResponse
import app.util.resolve
import app.util.showAppToast
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.BrokerEnum
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.broker.call
import com.prisavex.online.data.bean.entrust.EntrustBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.UserRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

/**
 * 委托详情
 */
class EntrustDetailViewModel(
    uiEvent: UiEvent,
    val entrustId: Long,
) : BaseViewModel(uiEvent) {

    /**
     * Assigned only when loadDetail succeeds, so reading it before then throws.
     */
    lateinit var entrustBean: EntrustBean

    /**
     * Stays null until loadBroker receives non-null data; while null, openChat does nothing.
     */
    var broker: BrokerBean? = null

    val service by lazy { resolve<UserRepo>() }

    var viewState by mutableStateOf(EntrustDetailState.EMPTY)

    val statusPage =
        StatusPage<ApiResponse<*>> { setRetryAction { viewModelScope.launch { loadDetail() } } }

    /**
     * Becomes true once a broker arrives and is never reset here.
     */
    val brokerLoaded = mutableStateOf(false)

    /**
     * Set true when the broker query succeeds but returns no data.
     */
    var isLoading2 by mutableStateOf(false)

    fun call() {
        launch(showLoading = true) {
            broker.call(PhoneTypeEnum.ENTRUST, entrustId.toString())
        }
    }

    /**
     * Written by loadBroker and sent by openChat as the only prefilled chat message.
     */
    private var consultText = ""

    fun cancelEntrust() {
        launch(showLoading = true) {
            loadBroker(BrokerEnum.OWNER_CANCEL_ENTRUST)
        }
        launch(showLoading = false) {
            val rst = service.canceEntrust(mapOf("id" to entrustId.toString()))
            if (!rst.isSuccess()) {
                val msg = rst.dataOrNull()
                // Waits 1.5 seconds before showing the failure toast.
                delay(1500)
                showAppToast("操作失败")
            } else {
                showAppToast("取消成功")
                // Refetches so that viewState reflects the cancelled entrust.
                loadDetail()
            }
        }
    }

    fun openChat() {
        broker?.let {
            Navigator.startBrokerChat(
                bean = it,
                startEntranceType = StartEntranceType.OWNER_ENTRUST,
                businessType = if (viewState.isRentEntrust()) BusinessType.RENT else BusinessType.USED,
                list = listOf(consultText)
            )
        }
    }


    fun loadDetail() = launch(showLoading = false) {
        service.queryEntrustDetail(entrustId = entrustId).apply {

            if (isSuccess()) {
                entrustBean = data()
                viewState = EntrustDetailState.fromEntrust(entrustBean)
            }

            // Runs on both success and failure, so the status page always leaves its loading
            // state.
            postLoadFinish()
        }
    }


    fun loadBroker(type: BrokerEnum) {
        // Uses viewState at call time, so the text names the entrust only after loadDetail has
        // filled it; the cancel type gets cancel wording and any other type gets general
        // consultation wording.
        consultText =
            if (type == BrokerEnum.OWNER_CANCEL_ENTRUST) "你好，我想取消${viewState.fmtImInfo}的委托～"
            else "你好，我想咨询${viewState.fmtImInfo}的委托相关问题～"


        launch(showLoading = true) {
            service.queryEntrustDetailBroker(type, entrustId).apply {
                if (isSuccess()) {
                    val data = data()
                    when (data == null) {
                        true -> isLoading2 = true
                        else -> {
                            broker = data
                            brokerLoaded.value = true
                        }
                    }
                }
                else{
                    val data = dataOrNull()
                    // On failure the server message is shown and any earlier broker is kept.
                    showAppToast(msg())
                }
            }
        }
    }

}
