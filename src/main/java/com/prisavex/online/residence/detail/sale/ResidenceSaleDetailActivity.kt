/*
 * Shows a residence sale detail page: a Compose screen backed by a Koin-provided view model, with
 * loading, sharing and tracking handled here. Base-class load results go to the view model's
 * status page, and each loadData call starts a fresh load on the lifecycle scope. Sharing first
 * awaits the app config, then sends share data to WeChat through the Umeng SDK. onActivityResult
 * must pass results to UMShareAPI so the SDK gets the share outcome.
 */
package com.prisavex.online.residence.detail.sale

import ad.compose.LocalDelayFrameController
import ad.compose.rememberDelayFrameController
import android.content.Intent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.DetailEnterEvent
import app.analytics.DetailShareEvent
import app.analytics.residenceShareData
import app.compose.LocalLaunchedFlag
import app.compose.rememberScrollStatus
import app.compose.setActivityContent
import app.network.ApiResponse
import app.state.EventTracker
import app.state.SessionStore
import app.util.resolve
import app.util.setStatusBarStyle
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import residence.detail.sale.SaleDetailScreen
import residence.detail.sale.SaleDetailViewModel
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.SaleDetailPage)
class ResidenceSaleDetailActivity : BaseArgsActivity<ResidenceDetailArgs>() {

    override val className: String
        get() = "二手房详情"

    /**
     * Created lazily by Koin, with uiEvent and args passed as definition parameters in that order.
     */
    val viewModel by viewModel<SaleDetailViewModel> {
        parametersOf(uiEvent, args)
    }

    override fun onLoadFinish(response: ApiResponse<*>) {
        super.onLoadFinish(response)
        // Passes each load result to statusPage so the screen can show it.
        viewModel.statusPage.updateValue(response)
    }

    override fun initView() {
        setActivityContent {
            // Everything inside SaleDetailScreen can read the frame controller and a scroll status
            // tied to the view model's stateHolder.
            CompositionLocalProvider(
                LocalDelayFrameController provides rememberDelayFrameController(),
                LocalLaunchedFlag provides rememberScrollStatus(viewModel.stateHolder)
            ) {
                SaleDetailScreen(
                    vm = viewModel,
                    onShare = {
                        shareResidence(residenceBean = viewModel.detail)
                    }
                )
            }
        }

        DetailEnterEvent(args.bizType)
    }

    override fun loadData(isRefresh: Boolean) {
        // isRefresh is ignored; each call starts a new load that is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewModel.loadData()
        }
    }

    fun shareResidence(residenceBean: ResidenceBean) {
        // A placeholder detail skips both sharing and the tracking events below.
        if (residenceBean.isPlaceholder) return

        // no loading indicator is shown while sharing
        val showLoading = false
        lifecycleScope
            .launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
                if (showLoading) uiEvent.showLoading.increment()
                val appConfig = resolve<AppConfigLoader>().await()
                // With a null config nothing is shared, but the events below are still recorded.
                if (appConfig != null) {
                    val shareData = residenceBean.residenceShareData(
                        config = appConfig,
                        context = this@ResidenceSaleDetailActivity
                    )
                    shareData.shareTo(this@ResidenceSaleDetailActivity, SHARE_MEDIA.WEIXIN)
                }
            }
            .invokeOnCompletion {
                // invokeOnCompletion also runs on cancellation or failure, so a hide always pairs
                // with a show.
                if (showLoading) uiEvent.hideLoading.increment()
            }

        // Both events fire right away, without waiting for the launched share to finish.
        DetailShareEvent(args.bizType)

        EventTracker.HouseDetailTracker.trackHouseShareClick(
            args.bizType,
            HashMap<String, Any?>(viewModel.detail.fmtLogParams)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this@ResidenceSaleDetailActivity)
            .onActivityResult(requestCode, resultCode, data)
    }

    override fun bindEvents() {
        super.bindEvents()

        SessionStore.loginState.observe(this) {
            // A login change reloads the whole detail.
            loadData(false)
        }
        SessionStore.houseTypeSelection.observe(this) {
            // A change in house type selection only refreshes the collect status, without a full
            // reload.
            viewModel.updateCollectStatus()
        }
    }

    override fun applyStatusBar() {
        setStatusBarStyle(true, false)
    }

}
