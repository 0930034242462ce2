/*
 * Optionally bumps the shared show-loading counter, then calls the view model's collect-status
 * update.
 */
package app.newhouse.detail2

import ui.base.UiEvent

suspend fun collectStatusCoroutine(viewModel: NewHouseDetailViewModel, showLoading: Boolean, uiEvent: UiEvent) {
    if (showLoading) {
        uiEvent.showLoading.increment()
    }
    viewModel.updateCollectStatusFrom()
}
