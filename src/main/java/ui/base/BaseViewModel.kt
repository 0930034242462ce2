package ui.base

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.network.ApiResponse

open class BaseViewModel(val uiEvent: UiEvent) : ViewModel() {
    /**
     * Compose state, so composables that read isLoading recompose when it changes.
     */
    private val loadingState = mutableStateOf(false)
    var isLoading: Boolean
        get() = loadingState.value
        set(value) { loadingState.value = value }

    /**
     * Sends this response through the shared loadFinish event, which the fragment passes to
     * onLoadFinish.
     */
    open fun <T> ApiResponse<T>.postLoadFinish() {
        isLoading = true
        uiEvent.loadFinish.update(this)
    }
}
