/*
 * Hosts the rent detail screen: Compose content is built around RentDetailScreen, and loading and
 * status updates are delegated to a Koin-provided view model. loadData runs the view model's load
 * in the lifecycle scope, and each load response is forwarded to the view model's status page.
 * Session observers reload the data when the login state changes and refresh the collect status
 * when the house type selection changes. Sharing goes through the Umeng share API to WeChat, so
 * activity results must be forwarded to it.
 */
package com.prisavex.online.residence.detail.rent

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.analytics.DetailEnterEvent
import app.analytics.DetailShareEvent
import app.analytics.residenceShareData
import app.compose.setActivityContent
import app.state.EventTracker
import app.state.SessionStore
import app.network.ApiResponse
import app.util.resolve
import app.util.setStatusBarStyle
import app.house.detail.RentDetailScreen
import app.house.detail.RentDetailViewModel
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.launch
import ui.base.BaseArgsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ad.compose.LocalDelayFrameController
import ad.compose.rememberDelayFrameController
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import app.compose.LocalLaunchedFlag
import app.compose.rememberScrollStatus

@PageView(page = EventTracker.Page2.RentDetailPage)
class ResidenceRentDetailActivity : BaseArgsActivity<ResidenceDetailArgs>() {
    /**
     * Koin creates this lazily on first access, passing uiEvent and args as parameters.
     */
    val viewModel: RentDetailViewModel by viewModel { parametersOf(uiEvent, args) }

    override val className: String
        get() = "租房详情"

    override fun onLoadFinish(response: ApiResponse<*>) {
        super.onLoadFinish(response)
        viewModel.statusPage.updateValue(response)
    }

    override fun initView() {
        setActivityContent {
            CompositionLocalProvider(
                LocalDelayFrameController provides rememberDelayFrameController(),
                LocalLaunchedFlag provides rememberScrollStatus(viewModel.stateHolder)
            ) {
                // Keying remember on the activity keeps one lambda across recompositions, and the
                // lambda reads viewModel.detail when clicked, not when composed.
                RentDetailScreen(viewModel, remember(this@ResidenceRentDetailActivity) {
                    { share(viewModel.detail) }
                })
            }
        }

        // The enter event is logged each time initView runs.
        DetailEnterEvent(args.bizType)
    }

    override fun loadData(fromUser: Boolean) {
        lifecycleScope.launch {
            viewModel.loadData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the share SDK receives the outcome of screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun bindEvents() {
        super.bindEvents()
        // Any login state change reloads the data with fromUser false.
        SessionStore.loginState.observe(this) { loadData(false) }
        SessionStore.houseTypeSelection.observe(this) { viewModel.updateCollectStatus() }
    }

    fun share(residenceBean: ResidenceBean) {
        // A placeholder detail skips both the share and the analytics below.
        if (residenceBean.isPlaceholder) return
        lifecycleScope.launch {
            // If the config is null, the share is silently dropped.
            val config = resolve<AppConfigLoader>().await()
                ?: return@launch
            val shareData = residenceBean.residenceShareData(config, this@ResidenceRentDetailActivity)
            shareData.shareTo(this@ResidenceRentDetailActivity, SHARE_MEDIA.WEIXIN)
        }.invokeOnCompletion {
            // no loading indicator is shown for sharing, so there is nothing to dismiss
        }

        // These events run right after the launch and outside the coroutine, so they are logged
        // even when the config is null and the share is dropped.
        DetailShareEvent(args.bizType)
        EventTracker.HouseDetailTracker.trackHouseShareClick(
            args.bizType,
            HashMap<String, Any?>(viewModel.detail.fmtLogParams)
        )
    }

    override fun applyStatusBar() {
        setStatusBarStyle(true, false)
    }
}
