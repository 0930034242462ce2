/*
 * Holds the loading counters and load-result stream that view models post and fragments observe.
 */
package ui.base

import app.livedata.CounterLiveData
import app.livedata.SkipFirstLiveData
import app.network.ApiResponse

class UiEvent(
    val showLoading: CounterLiveData = CounterLiveData(),
    val hideLoading: CounterLiveData = CounterLiveData(),
    val loadFinish: SkipFirstLiveData<ApiResponse<Any?>> = SkipFirstLiveData(),
)
