/*
 * Fetches broker details from a lazily resolved BrokerRepo inside viewModelScope and publishes the
 * result through brokerLiveData. Nothing loads until detail is called.
 */
package broker.detail

import androidx.lifecycle.viewModelScope
import app.livedata.ChangeLiveData
import app.livedata.CounterLiveData
import app.util.resolve
import com.prisavex.online.data.bean.broker.BrokerBean
import kotlinx.coroutines.launch
import repository.BrokerRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class BrokerDetailViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {

    private val service by lazy { resolve<BrokerRepo>() }

    val events = CounterLiveData()

    val brokerLiveData = ChangeLiveData<BrokerBean?>()

    /**
     * Null arguments are sent as empty strings. On failure brokerLiveData is left untouched, but
     * postLoadFinish still runs in both cases.
     */
    fun detail(brokerId: String?, biz: String?, brokerSource: String?, imId: String?) {
        viewModelScope.launch {
            val it = service.brokerDetail(brokerId.orEmpty(), biz.orEmpty(), brokerSource.orEmpty(), imId.orEmpty())
            if (it.isSuccess) {
                val bean = it.data()
                brokerLiveData.setIfChanged(bean)
            }
            it.postLoadFinish()
        }
    }
}
