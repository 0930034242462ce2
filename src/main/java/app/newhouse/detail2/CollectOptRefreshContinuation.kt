/*
 * Optionally raises the loading counter, then refreshes the follow status. If favoriteId is now
 * positive, it marks the house as followed and shows a toast; otherwise it hands over to the view
 * model's onAttentionClick.
 */
package app.newhouse.detail2

import kotlinx.coroutines.CoroutineScope
import ui.base.UiEvent
import app.util.showAppToast

class CollectOptRefreshContinuation(
    private val showLoading: Boolean,
    private val uiEvent: UiEvent,
    private val viewModel: NewHouseDetailViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (showLoading) uiEvent.showLoading.increment()
        viewModel.updateCollectStatusFrom()
        if (viewModel.detailBean.favoriteId > 0L) {
            viewModel.favoriteState.value = true
            showAppToast("已关注")
        } else {
            viewModel.onAttentionClick()
        }
    }

}
