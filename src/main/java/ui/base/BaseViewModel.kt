package ui.base

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel(val uiEvent: UiEvent) : ViewModel() {
    /**
     * Compose state, so composables that read isLoaded recompose when it changes.
     */
    private val loadedState = mutableStateOf(false)
    var isLoaded: Boolean
        get() = loadedState.value
        set(value) { loadedState.value = value }

    /**
     * Sends this response through the shared loadFinish event, which the fragment passes to
     * onLoadFinish.
     */
    open fun <T> ApiResponse<T>.postLoadFinish() {
        isLoaded = true
        uiEvent.loadFinish.update(this)
    }

    /**
     * Runs block in viewModelScope; with showLoading the host's loading dialog is shown for as
     * long as it runs.
     */
    fun launch(showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch {
            if (showLoading) uiEvent.showLoading.increment()
            try {
                block()
            } finally {
                if (showLoading) uiEvent.hideLoading.increment()
            }
        }
}
