/*
 * Renders each residence as a Compose card inside a recycled ComposeView, with a follow toggle
 * icon in the top-right corner. onCreateDefViewHolder builds the ComposeView holder, and convert
 * sets its content on every bind, seeding a follow state from the item's favoriteId. Throttled
 * taps on the icon go to onFollowClick, which first routes logged-out users to login. Otherwise it
 * adds or cancels the follow through the repository on the hosting activity's lifecycle scope,
 * then updates the bean and the state on success.
 */
package broker.residence

import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import ui.base.BaseActivity
import ui.base.BaseAdapter
import ui.base.BaseView2
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.user.AddFollowReq
import com.prisavex.online.data.bean.user.CancelFollowReq
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import com.prisavex.online.R
import app.analytics.CollectCancelEvent
import app.analytics.CollectInDetailEvent
import app.auction.HouseCard
import app.auction.ResidenceItemData
import kotlinx.coroutines.launch
import app.auth.buildLoginRequest
import repository.UserRepo
import navigation.Navigator
import navigation.launch
import app.state.SessionStore
import app.compose.ColorPalette
import app.compose.cardShape
import app.compose.placeholder
import app.util.resolve
import app.util.showAppToast

class ResidenceListAdapter(baseView: BaseView2) : BaseAdapter<ResidenceBean, BaseViewHolder>(0, baseView), LoadMoreModule {
    override val isStatusViewEnabled get() = true

    override fun convert(holder: BaseViewHolder, item: ResidenceBean) {
        val composeView = holder.itemView as ComposeView
        // Built fresh on each bind rather than remembered, so it always restarts from the bean; a
        // favoriteId above zero counts as followed, and 0 or less shows the plain icon.
        val followState = mutableStateOf(item.favoriteId > 0)
        composeView.setContent {
            Box(
                modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                    .background(ColorPalette.Color2, cardShape)
                    .padding(12.dp)
            ) {
                HouseCard(ResidenceItemData.create(item))
                Image(
                    painter = painterResource(R.drawable.ic_title_collected.takeIf { followState.value } ?: R.drawable.ic_title_collect),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .placeholder(item == ResidenceBean.placeholder)
                        .composed {
                            //防止快速点击
                            val lastClickTime = remember { mutableStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                // Taps at 1000 and 1300 ms: the second is dropped because 300 is
                                // not above 500; a tap at 1600 passes. The timestamp only moves
                                // when a tap is accepted.
                                if (currentTimeMillis - lastClickTime.value > 500) {
                                    onFollowClick(item, followState)
                                    lastClickTime.value = currentTimeMillis
                                }
                            }
                        }
                )
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val composeView = ComposeView(parent.context)
        // Disposes the composition when the view leaves the window or is released from the
        // recycler pool, so a reused holder does not keep stale content.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        return BaseViewHolder(composeView)
    }

    /**
     * Resolved on first use, which is the first accepted follow click.
     */
    private val service by lazy { resolve(UserRepo::class, null) }

    private fun onFollowClick(bean: ResidenceBean, favoriteState: MutableState<Boolean>) {
        if (UserPreference.isNoLogin()) {
            // The lambda re-runs onFollowClick with the same bean and state.
            launch(Navigator.buildLoginRequest(LoginFromEnum.Attention, RegisterModuleEnum.ATTENTION)) {
                onFollowClick(bean, favoriteState)
            }
            return
        }
        (context as BaseActivity).let {
            val uiEvent = it.uiEvent
            it.lifecycleScope.launch {
                // Paired with hideLoading in invokeOnCompletion, which runs on success, failure or
                // cancellation, so the counters stay balanced.
                uiEvent.showLoading.increment()
                // The branch follows the current state: unfollowed sends an add request keyed by
                // bizType and id, followed cancels by the stored favoriteId.
                val response = if (!favoriteState.value) {
                    val req = AddFollowReq(
                        favoritesType = bean.bizType,
                        recordId = bean.id
                    )
                    service.addFollow(req)
                } else {
                    val req = CancelFollowReq(bean.favoriteId)
                    service.cancelFollow(req)
                }
                if (response.isSuccess) {
                    val bizId = response.data()
                    if(!favoriteState.value){
                        // The returned data must be a Long or the cast throws. It is kept on the
                        // bean so a later cancel can send it.
                        bean.favoriteId = bizId as Long
                        favoriteState.value = !favoriteState.value
                        showAppToast("关注成功")
                        CollectInDetailEvent(bean.bizType)
                    }else{
                        // Resetting to 0 makes the next bind show the item as unfollowed.
                        bean.favoriteId =0L
                        favoriteState.value=false
                        showAppToast("取消关注成功")
                        CollectCancelEvent()
                    }
                    // Runs after either successful add or cancel, passing the item's bizType.
                    SessionStore.houseTypeSelection.update(bean.bizType)
                }
                // On failure neither the bean nor the state changes, so the icon keeps its old
                // look.
                if (!response.isSuccess) {
                    showAppToast("操作失败")
                }
            }.invokeOnCompletion {
                uiEvent.hideLoading.increment()
            }
        }
    }
}
