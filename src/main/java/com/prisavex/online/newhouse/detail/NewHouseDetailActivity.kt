/*
 * Hosts a Compose new-house detail screen driven by two view models: one for the detail data,
 * created through Koin with this activity's uiEvent and args, and one for subscription status.
 * Loading always runs the detail load first and the subscription update second, whether it starts
 * from the screen's task or from loadData. Each response passed to onLoadFinish goes into
 * userState, whose listener sets a retry action and an off-shelf page for status "E1005". Session
 * observers reload or refresh parts of the page when login, house-type selection or the price flag
 * change, and sharing sends a WeChat mini-program card built from app config.
 */
package com.prisavex.online.newhouse.detail

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.DetailEnterEvent
import app.analytics.DetailShareEvent
import app.analytics.ShareData
import app.compose.SuspendTask
import app.compose.rememberScrollStatus
import app.compose.setActivityContent
import app.network.ApiResponse
import app.newhouse.detail2.NewHouseDetailScreen
import app.newhouse.detail2.NewHouseDetailViewModel
import app.newhouse.detail2.NewHouseSubscribeViewModel
import app.newhouse.detail2.OffShelfPlaceholder
import app.state.EventTracker
import app.state.SessionStore
import app.util.applyImageSize
import app.util.resolve
import app.util.setStatusBarStyle
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.newhouse.NewModelBean
import com.prisavex.online.data.bean.newhouse.shareTitle
import com.prisavex.online.data.entity.CityEntity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.BaseArgsActivity
import ui.base.PlaceholderRes
import ui.base.RefreshListener
import ad.compose.LocalDelayFrameController
import ad.compose.rememberDelayFrameController
import app.compose.LocalLaunchedFlag
import androidx.compose.runtime.CompositionLocalProvider
import kotlin.coroutines.EmptyCoroutineContext

@PageView(page = EventTracker.Page2.NewHouseDetailPage)
class NewHouseDetailActivity : BaseArgsActivity<NewHouseDetailArgs>(), RefreshListener {

    private val loaderViewModel: NewHouseSubscribeViewModel by viewModels()
    /**
     * Created lazily by Koin on first access, with uiEvent and args passed as parameters, so args
     * must be available before anything reads this property.
     */
    private val detailViewModel: NewHouseDetailViewModel by viewModel { parametersOf(uiEvent, args) }

    override fun onLoadFinish(response: ApiResponse<*>) {
        super.onLoadFinish(response)
        // Forwards every load result into userState, which the listener registered in bindEvents
        // reacts to.
        detailViewModel.userState.updateValue(response)
    }

    override fun initView() {
        setActivityContent {
            CompositionLocalProvider(
                LocalDelayFrameController provides rememberDelayFrameController(),
                LocalLaunchedFlag provides rememberScrollStatus(detailViewModel.dispatcher),
            ) {
                NewHouseDetailScreen(
                    detailViewModel,
                    task = SuspendTask {
                        detailViewModel.loadData()
                        loaderViewModel.updateSubscribeStatus(detailViewModel.houseId)
                    },
                    share = {
                        shareModel(detailViewModel.detailBean.model)
                    }
                )
            }
        }
        DetailEnterEvent(HouseTypeEnum.NEWHOUSE)
    }

    /**
     * A null bean skips the share itself, but the analytics events at the end still fire.
     */
    fun shareModel(bean: NewModelBean?) {
        if (bean != null) {
            val url = bean.pictureUrl.applyImageSize(ImgSizeEnum.SZ_L800_600.size, false)
            lifecycleScope.launch(context = EmptyCoroutineContext) {
                // Suspends until the app config is available; a null config ends the coroutine
                // without sharing anything.
                val config = resolve<AppConfigLoader>().await()
                if (config != null) {
                    // For example, a source "pages/detail", city pinyin "beijing" and id 42 give
                    // "pages/detail?city=beijing&id=42".
                    val path = config.mpUrlMap.newHouseDetail.let { source ->
                        "$source?city=${resolve<CityEntity>().pinyin}&id=${args.id}"
                    }
                    val share = ShareData().apply {
                        miniProgram = true
                        this.url = "http://m.estate.example"
                        miniPath = path
                        title = bean.shareTitle()
                        description = bean.shareTitle()
                        // A null or blank sized URL falls back to the bundled placeholder
                        // thumbnail.
                        thumb = (
                            if (url.isNullOrBlank()) {
                                UMImage(
                                    this@NewHouseDetailActivity,
                                    PlaceholderRes.defaultThumb
                                )
                            } else {
                                UMImage(
                                    this@NewHouseDetailActivity,
                                    url
                                )
                            }
                        )
                    }
                    share.shareTo(this@NewHouseDetailActivity, SHARE_MEDIA.WEIXIN)
                }
            }
        }
        // Runs right away, without waiting for the launched share, so it is logged even if the
        // config lookup later yields nothing; the log params are copied into a new HashMap.
        DetailShareEvent(HouseTypeEnum.NEWHOUSE)
        EventTracker.HouseDetailTracker.trackHouseShareClick(
            HouseTypeEnum.NEWHOUSE,
            HashMap<String, Any?>(detailViewModel.detailBean.fmtLogParams)
        )
    }

    /**
     * The force flag is not read here: every call reloads the detail and then the subscription
     * status.
     */
    override fun loadData(force: Boolean) {
        lifecycleScope.launch {
            detailViewModel.loadData()
            loaderViewModel.updateSubscribeStatus(args.id)
        }
    }

    override val className: String
        get() = "新房详情"

    override fun applyStatusBar() {
        setStatusBarStyle(true, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the share SDK so that share flows it started can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    override fun bindEvents() {
        super.bindEvents()
        // These observers are tied to this activity's lifecycle; any login-state change triggers a
        // full reload.
        SessionStore.loginState.observe(this) {
            loadData(false)
        }
        SessionStore.houseTypeSelection.observe(this) {
            detailViewModel.collect()
        }
        SessionStore.priceFlag.observe(this) {
            loaderViewModel.updateSubscribeStatus(args.id)
        }
        // On each userState change, the retry action is set again and a page is registered that
        // shows the off-shelf placeholder when the response status is "E1005".
        detailViewModel.userState.listenValueChange { response ->
            setRetryAction {
                loadData(force = false)
            }
            addPage({
                response.status() == "E1005"
            }, OffShelfPlaceholder.content)
        }
    }
}
