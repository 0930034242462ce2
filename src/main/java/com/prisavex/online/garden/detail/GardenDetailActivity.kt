/*
 * Shows the detail page for one garden listing and lets the user share it to WeChat as a
 * mini-program card. A GardenDetailViewModel is built from the activity's uiEvent and args, drives
 * the Compose screen and receives each load response through statusPage. Login changes trigger a
 * full reload, while house-type selection changes only refresh the collect status. Sharing fetches
 * the app config asynchronously, then builds the share payload from the garden bean and the
 * current city.
 */
package com.prisavex.online.garden.detail

import app.analytics.DetailEnterEvent
import app.analytics.DetailShareEvent
import app.analytics.ShareData
import android.content.Intent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import ui.base.BaseArgsActivity
import ui.base.PlaceholderRes
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.entity.CityEntity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.UMShareAPI
import ad.compose.LocalDelayFrameController
import ad.compose.rememberDelayFrameController
import garden.detail.GardenDetailScreen
import garden.detail.GardenDetailViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import app.network.ApiResponse
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.state.EventTracker
import app.state.SessionStore
import app.compose.LocalLaunchedFlag
import app.compose.rememberScrollStatus
import app.compose.setActivityContent
import app.util.applyImageSize
import app.util.resolve
import app.util.setStatusBarStyle
import kotlin.coroutines.EmptyCoroutineContext

@PageView(page = EventTracker.Page2.GardenDetailPage)
class GardenDetailActivity : BaseArgsActivity<GardenDetailArgs>() {

  /**
   * Koin passes uiEvent and args as constructor parameters, so the view model reports UI events
   * through this activity and loads the garden these args identify.
   */
  private val viewModel by viewModel<GardenDetailViewModel> { parametersOf(uiEvent, args) }

  override fun onLoadFinish(response: ApiResponse<*>) {
    super.onLoadFinish(response)
    // Every load result reaches statusPage, so the screen's status view follows success or failure
    // of each load.
    viewModel.statusPage.updateValue(response)
  }

  override val className: String get() = "小区详情"

  override fun applyStatusBar() = setStatusBarStyle(true, true)

  override fun bindEvents() {
    super.bindEvents()
    // Any login-state change reloads the data, since what the page shows may depend on the
    // session.
    SessionStore.loginState.observe(this) {
      loadData(false)
    }
    // A house-type change only re-evaluates the collect status and does not reload the page.
    SessionStore.houseTypeSelection.observe(this) {
      viewModel.updateCollectStatus()
    }
  }

  override fun initView() {
    setActivityContent {
      CompositionLocalProvider(
        LocalDelayFrameController provides rememberDelayFrameController(),
        LocalLaunchedFlag provides rememberScrollStatus(viewModel.counter),
      ) {
        GardenDetailScreen(viewModel, onShare = { share(viewModel.gardenState) })
      }
    }

    DetailEnterEvent(HouseTypeEnum.GARDEN)
  }

  /**
   * The refresh flag is ignored, and each call starts a new load in lifecycleScope, which is
   * cancelled when the activity is destroyed.
   */
  override fun loadData(refresh: Boolean) {
    lifecycleScope.launch {
      viewModel.loadData()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The share SDK needs this result to finish its share callbacks.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
  }

  private fun share(bean: GardenBean) {
    val url = bean.pictureUrl.applyImageSize(ImgSizeEnum.SZ_L800_600.size, false)
    val context = this
    // no loading indicator is shown while the share is prepared
    val showLoading = false
    val event = uiEvent
    lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
      if (showLoading) {
        event.showLoading.increment()
      }
      // If the config resolves to null, the let block is skipped and nothing is shared.
      val config = resolve<AppConfigLoader>().await()
      config?.let {
        val path = it.mpUrlMap.gardenDetail
        ShareData().apply {
          miniProgram = true
          this.url = "http://m.homes.example"
          // The path gets the city pinyin and garden id appended; for example, path "/d", city
          // "beijing" and id 7 give "/d?city=beijing&id=7".
          miniPath = path + "?city=${resolve<CityEntity>().pinyin}&id=${args.id}"
          title = bean.name
          description = bean.name
          // If the resized picture URL is null or blank, the placeholder share image is used as
          // the thumbnail.
          thumb = if (url.isNullOrBlank()) UMImage(context, PlaceholderRes.shareImage) else UMImage(context, url)
        }.shareTo(context, SHARE_MEDIA.WEIXIN)
      }
    }.invokeOnCompletion {
      // invokeOnCompletion also runs on failure or cancellation, so hideLoading always pairs with
      // showLoading.
      if (showLoading) {
        event.hideLoading.increment()
      }
    }
    // Both tracking calls run as soon as share is invoked, before the async share completes, and
    // fire even when the config is null.
    DetailShareEvent(HouseTypeEnum.GARDEN)
    EventTracker.HouseDetailTracker.trackHouseShareClick(HouseTypeEnum.GARDEN, HashMap<String, Any?>(viewModel.gardenState.getFmtLogParams()))
  }
}
