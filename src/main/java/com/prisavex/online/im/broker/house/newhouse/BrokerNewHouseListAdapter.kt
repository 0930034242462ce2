/*
 * Renders each new-house item as a Compose card with a follow icon, and toggles the follow state
 * on the server when the icon is tapped. convert seeds a per-bind follow state from the bean's
 * favoriteId and routes throttled clicks to collectOpt. collectOpt sends a logged-out user to
 * login with a callback that runs it again. For a logged-in user it calls addFollow or
 * cancelFollow in the activity's lifecycle scope. On success it writes the result back into both
 * the bean and the state, so later binds and the icon agree.
 */
package com.prisavex.online.im.broker.house.newhouse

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
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.user.AddFollowReq
import com.prisavex.online.data.bean.user.CancelFollowReq
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import app.analytics.CollectCancelEvent
import app.auction.ProductCard
import app.auction.NewHouseItemData
import app.auth.buildLoginRequest
import com.prisavex.online.R
import app.compose.Spacing
import app.compose.ColorPalette
import app.compose.placeholder
import app.state.SessionStore
import app.util.resolve
import navigation.Launcher
import navigation.Navigator
import repository.UserRepo

/**
 * Each item view is a ComposeView built in onCreateDefViewHolder, which is why the layout id passed
 * is 0.
 */
class BrokerNewHouseListAdapter(baseView: BaseView2) :
    BaseAdapter<NewHouseDetailBean, BaseViewHolder>(0, baseView), LoadMoreModule {
    /**
     * Resolved on first access, which happens only inside collectOpt's coroutine.
     */
    private val apiService by lazy { resolve(UserRepo::class, null) }
    override val isStatusViewEnabled get() = true

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val composeView = ComposeView(parent.context).apply {
            // Disposes the composition when the view leaves the window or is dropped from the
            // recycler pool, so recycled holders do not keep stale content.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        }
        return BaseViewHolder(composeView)
    }

    /**
     * A fresh follow state is created on every bind, seeded from the bean. For example, favoriteId
     * 42 shows the collected icon and 0 shows the uncollected one.
     */
    override fun convert(holder: BaseViewHolder, item: NewHouseDetailBean) {
        val composeView = holder.itemView as ComposeView
        val isCollect = mutableStateOf(item.favoriteId > 0)
        // Mutates the bound bean itself, so the flag is set before NewHouseItemData.fromDetail
        // reads it below.
        item.relateCity = true
        composeView.setContent {

            Box(
                modifier = androidx.compose.ui.Modifier
                    .padding( start = 8.dp, top = 8.dp,end = 8.dp)
                    .background(ColorPalette.color90, Spacing.spacingLarge)
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = false,
            ) {

                ProductCard(
                    data =
                        NewHouseItemData.fromDetail(
                            item,
                        ),
                ) {
                    // Reads isCollect.value, so the icon recomposes as soon as collectOpt flips
                    // the state.
                    Image(
                        painter = painterResource(
                            id = R.drawable.ic_title_collected.takeIf { isCollect.value }
                                ?: R.drawable.ic_title_collect
                        ),
                        contentDescription = null,
                        modifier = androidx.compose.ui.Modifier
                            .align(Alignment.BottomEnd)
                            .placeholder(item == NewHouseDetailBean.placeholder)
                            .composed {
                                // Remembered per composition and starting at 0, so the first click
                                // always passes the throttle.
                                val lastClickTimestamp = remember { mutableStateOf(0L) }
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Ignore repeated clicks within 500 ms
                                    val currentTime = System.currentTimeMillis()
                                    // The comparison uses the last accepted click, not the last
                                    // click. With clicks at 1000, 1300 and 1600 ms, the second
                                    // (300 ms gap) is dropped and the third (600 ms after 1000)
                                    // goes through.
                                    if (currentTime - lastClickTimestamp.value > 500) {
                                        collectOpt(item, isCollect)
                                        lastClickTimestamp.value = currentTime
                                    }
                                }
                            },
                    )
                }
            }
        }
    }

    /**
     * Uses the shared state and the bean as the single source of truth for which request to send.
     * Both are updated only after a successful response.
     */
    fun collectOpt(bean: NewHouseDetailBean, isCollect: MutableState<Boolean>) {
        if (UserPreference.isNoLogin()) {
            Launcher.launch(
                Navigator.buildLoginRequest(
                    loginFromEnum = LoginFromEnum.Attention,
                    registerModuleEnum = RegisterModuleEnum.ATTENTION,
                )
            ) {

                // Re-entry through the login callback repeats the logged-in check, then acts on
                // the same bean and state.
                collectOpt(bean, isCollect)

            }
        } else {
            // Requires the adapter's context to be a BaseActivity; any other context makes this
            // cast throw.
            val baseActivity = context as BaseActivity
            val uiEvent = baseActivity.uiEvent
            baseActivity.lifecycleScope.launch(
                context = EmptyCoroutineContext,
                start = CoroutineStart.DEFAULT,
            ) {
                // Raises the loading counter; the matching hideLoading runs in invokeOnCompletion,
                // whether the coroutine finishes, fails or is cancelled.
                uiEvent.showLoading.increment()
                // When not following, it sends addFollow with the item's model id; when following,
                // it sends cancelFollow with the stored favoriteId.
                val body = if (!isCollect.value) {
                    apiService.addFollow(
                        AddFollowReq(
                            favoritesType = HouseTypeEnum.NEWHOUSE,
                            recordId = bean.model.id,
                        )
                    )
                } else {
                    apiService.cancelFollow(
                        CancelFollowReq(
                            id = bean.favoriteId,
                        )
                    )
                }
                if (body.isSuccess()) {
                    val favoriteId = body.data()
                    if (!isCollect.value) {
                        // On a follow, the success payload must be the new favorite id as a Long;
                        // it is stored so a later cancel can send it.
                        bean.favoriteId = favoriteId as Long
                        isCollect.value = true
                        app.util.showAppToast("关注成功")
                        app.analytics.CollectInDetailEvent(HouseTypeEnum.NEWHOUSE)
                    } else {
                        // Resetting to 0 makes the next bind's favoriteId > 0 check show the
                        // uncollected icon.
                        bean.favoriteId = 0L
                        isCollect.value = false
                        app.util.showAppToast("取消关注成功")
                        CollectCancelEvent()
                    }

                    // Runs after either a successful follow or a successful cancel, pushing
                    // NEWHOUSE into the shared session selection.
                    SessionStore.houseTypeSelection
                        .update(HouseTypeEnum.NEWHOUSE)
                }
                // Any unsuccessful response, for follow or cancel, gets the same failure toast and
                // leaves both the bean and the state unchanged.
                if (!body.isSuccess()) {
                    app.util.showAppToast("操作失败")
                }
            }.invokeOnCompletion {
                uiEvent.hideLoading.increment()
            }
        }
    }

}
