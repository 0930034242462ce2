/*
 * Toggles the follow state of the current house. A favoriteId of zero or below means the house is
 * not followed, so the block calls addFollow; otherwise it calls cancelFollow with that id. On
 * success it writes the new id, or 0, back into the detail bean, mirrors that into favoriteState,
 * fires an analytics event, shows a toast and updates the session's house type selection. On
 * failure it only shows a failure toast.
 */
package app.newhouse.detail2

import app.analytics.CollectCancelEvent
import app.analytics.CollectInDetailEvent
import com.prisavex.online.data.bean.user.AddFollowReq
import com.prisavex.online.data.bean.user.CancelFollowReq
import app.state.EventTracker.HouseDetailTracker
import app.state.SessionStore
import kotlinx.coroutines.CoroutineScope
import ui.base.UiEvent
import app.util.showAppToast
import app.network.ApiResponse

class CollectOptContinuation(
    private val showLoading: Boolean,
    private val uiEvent: UiEvent,
    private val viewModel: NewHouseDetailViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (showLoading) uiEvent.showLoading.increment()
        // Example: a favoriteId of 0 gives true and follows the house, while a favoriteId of 42
        // gives false and cancels follow 42.
        val isFavoriteFlag = viewModel.detailBean.favoriteId <= 0L
        if (isFavoriteFlag) {
            HouseDetailTracker.trackHouseCollectionClick(
                viewModel.houseType, HashMap<String, Any?>(viewModel.detailBean.fmtLogParams)
            )
        }
        val resultState: ApiResponse<*> = if (isFavoriteFlag) {
            viewModel.userRepo.addFollow(
                AddFollowReq(
                    viewModel.houseType,
                    viewModel.houseId
                )
            )
        } else {
            viewModel.userRepo.cancelFollow(
                CancelFollowReq(viewModel.detailBean.favoriteId)
            )
        }

        if (resultState.isSuccess()) {
            val favoriteId = resultState.data()
            if (isFavoriteFlag) {
                showAppToast("关注成功")
                CollectInDetailEvent(viewModel.houseType)
                // The follow response carries the new favorite id, which is cast to Long and
                // stored so that a later toggle can cancel it.
                viewModel.detailBean.favoriteId = favoriteId as Long
                viewModel.favoriteState.value = true
            } else {
                showAppToast("取消关注成功")
                CollectCancelEvent()
                viewModel.detailBean.favoriteId = 0L
                viewModel.favoriteState.value = false
            }
            SessionStore.houseTypeSelection.update(viewModel.houseType)
        }
        if (!resultState.isSuccess()) {
            showAppToast("操作失败")
        }
    }

}
