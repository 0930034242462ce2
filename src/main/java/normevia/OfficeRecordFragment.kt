/*
 * Shows office history or followed-office records in a web view, with the page chosen by
 * args.recordType. loadData first checks login for Follow pages, then resolves the city and app
 * config to build the URL, stores it in currentUrl and hands off to the base fragment. Login
 * changes re-run loading, and house-type selection reloads only Follow pages. The bridge object
 * answers getAcount calls from the page with the user map, starting the login flow first when the
 * page asks for it.
 */
package normevia

import android.webkit.JavascriptInterface
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.auth.buildLoginRequest
import app.bridge.failResult
import app.bridge.successResult
import com.prisavex.online.R
import record.RecordViewModel
import app.state.SessionStore
import app.util.resolve
import app.util.scope
import app.web.WebFragment
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isLogin
import com.prisavex.online.data.preferences.isNoLogin
import com.prisavex.online.data.preferences.toUserMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.Navigator
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

class OfficeRecordFragment : WebFragment<RecordParams>() {
    private val recordViewModel by activityViewModels<RecordViewModel>()
    private var visibleFlag = false

    override fun initEvent() {
        super.initEvent()
        // Each login state change re-runs loadData, so a Follow page switches between the login
        // prompt and the web page.
        SessionStore.loginState.observe(viewLifecycleOwner) { reload() }
        SessionStore.houseTypeSelection.observe(viewLifecycleOwner) {
            // Reuses currentUrl, so it depends on loadData having set it earlier.
            if (args.recordType == RecordType.Follow)
                ui.webView.loadUrl(currentUrl)
        }
    }

    override fun setupWebView(webView: DWebView) {
        super.setupWebView(webView)
        // With a null namespace, page scripts call the bridge methods by their bare names.
        webView.addJavascriptObject(BridgeHandler(), null)
    }

    override fun loadData(refresh: Boolean) {
        // Follow records need a logged-in user, so without one a login prompt whose action builds
        // a login request replaces the page.
        if (args.recordType == RecordType.Follow && UserPreference.isNoLogin()) {
            ui.statusView.show(
                R.drawable.ic_login_tip,
                "登录查看关注房源",
                "立即登录",
                false
            ) { _, _ ->
                Navigator.buildLoginRequest(
                    loginFromEnum = LoginFromEnum.Attention,
                    registerModuleEnum = RegisterModuleEnum.OFFICE,
                )
            }
            // Clears any page left over from an earlier load.
            ui.webView.loadUrl("about:blank")
            return
        }
        lifecycleScope.launch {
            val city = resolve<CityEntity>()
            // A missing config or office URL map leaves url null, which leads to the error branch.
            val officeUrlMap = resolve<AppConfigLoader>().await()?.officeUrlMap
            // History uses the history path, and every other record type uses the attention path.
            val url = if (args.recordType == RecordType.History) officeUrlMap?.history else officeUrlMap?.attention

            val loadUrl = url?.let { WebConfig.officeSearchUrl(city.simplePinyin, it) }
            if (loadUrl != null) {
                // Stored before delegating, so the house-type observer later reloads this same
                // URL.
                currentUrl = loadUrl
                super.loadData(refresh)
            } else {
                // Without a URL an error view is shown, and its retry re-runs the load.
                ui.statusView.showNetworkError { _, _ ->
                    reload()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        recordViewModel.loginState.setIfChanged(visibleFlag)
    }

    inner class BridgeHandler : JsHandler() {
        @JavascriptInterface
        fun getAcount(msg: Any, handler: CompletionHandler<JSONObject>) {
            msg.toString()
            // Throws ClassCastException when the page sends anything other than a JSON object.
            val json = msg as JSONObject
            // A missing needLogin reads as false, so the call fails instead of prompting login.
            val needLogin = json.optBoolean("needLogin")
            val operate = json.optString("operate")
            // Any unknown or missing operate value falls back to the Other source and module.
            val (lfe, rme) = when (operate) {
                "ATTENTION" -> LoginFromEnum.Office to RegisterModuleEnum.OFFICE
                "AUCTION_ATTENTION" -> LoginFromEnum.Attention to RegisterModuleEnum.ATTENTION
                "CHAT" -> LoginFromEnum.Office to RegisterModuleEnum.OFFICE
                "AUCTION_SUBSCRIBE" -> LoginFromEnum.AuctionRemind to RegisterModuleEnum.AUCTION_REMIND
                else -> LoginFromEnum.Other to RegisterModuleEnum.OTHER
            }
            val result = if (UserPreference.isLogin()) {
                successResult(json, UserPreference.toUserMap(), "获取成功")
            } else {
                if (!needLogin) {
                    failResult(json, "获取失败")
                } else {
                    // JavascriptInterface methods run off the main thread, so navigation is moved
                    // to Main.
                    scope.launch(Dispatchers.Main) {
                        navigation.launch(
                            Navigator.buildLoginRequest(lfe, rme)
                        ) {
                            // 获取用户信息
                            handler.complete(
                                successResult(json, UserPreference.toUserMap(), "获取成功")
                            )
                        }
                    }
                    // Returning here makes the login callback the only place that completes this
                    // handler.
                    return
                }
            }
            handler.complete(result)
        }
    }
}
