/*
 * Contract shared by pages: uiEvent carries loading and load-finish events, and pageData holds the
 * paging state.
 */
package ui.base

import androidx.lifecycle.LifecycleOwner
import app.network.ApiResponse

interface BaseView2 : LifecycleOwner {

    val uiEvent: UiEvent

    val pageData: PageData

    fun initView()

    fun loadData(isRefresh: Boolean) {}

    fun onLoadFinish(response: ApiResponse<*>) {}

    // Publishes the response through the load-finish event.
    fun <T> ApiResponse<T>.observeResponse() {
        uiEvent.loadFinish.update(this)
    }

}
