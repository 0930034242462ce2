/*
 * Hosts the chat page for the conversation described by ChatArgs and decides what the page shows
 * from the user's app login and IM session state. loadData cancels an image request keyed by the
 * linkman id's hash and then runs checkLoginState, which writes uiState. initView renders that
 * state through StateContentByState, with ChatScreen as its content and doReport as ChatScreen's
 * report action. bindEvents maps the business type and start entrance of the args to an analytics
 * event object.
 */
package com.prisavex.online.im.chat

import app.analytics.ChatEnterAdvisorEvent
import app.analytics.ChatEnterBaikeEvent
import app.analytics.ChatEnterBudgetEvent
import app.analytics.ChatEnterEvent
import app.analytics.ChatEnterFindHouseEvent
import app.analytics.ChatEnterHouseTypeEvent
import app.analytics.ChatEnterMessageListEvent
import app.analytics.ChatEnterTaxEvent
import app.analytics.ChatEnterYellowEvent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import app.auth.LoginGate
import app.auth.buildLoginRequest
import ui.base.BaseArgsActivity
import chat.ChatScreen
import chat.ChatViewModel
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.ChatArgs
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import app.compose.PageContent
import app.compose.StateContentByState
import app.compose.setActivityContent
import app.dialog2.AlertDialog
import app.chat2.checkIMLogin
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext
import navigation.Launcher
import navigation.Navigator
import navigation.dialPhone
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.chat.repository.ChatSdk
import app.state.EventTracker
import app.util.imageLoader
import app.util.resolve

@PageView(page = EventTracker.Page2.ChatPage)
class ChatActivity : BaseArgsActivity<ChatArgs>() {

    /**
     * Koin supplies the view model with the same uiEvent and args that the activity uses for its
     * own loading counters.
     */
    private val viewModel: ChatViewModel by viewModel { parametersOf(uiEvent, args) }
    /**
     * Compose state that starts as DefaultContent until checkLoginState resolves it; every write
     * recomposes the content set in initView.
     */
    private var uiState by mutableStateOf<PageContent>(PageContent.DefaultContent())

    /**
     * invoke in ui state retry
     */
    private fun checkLoginState() {
        lifecycleScope.launch {
            // App login is checked before the IM session. When it is missing, the login gate's
            // action starts the login flow, and its result callback runs checkLoginState again, so
            // the check repeats after returning from login.
            if (UserPreference.isNoLogin()) {
                this@ChatActivity.uiState = PageContent.ComposedContent {
                    LoginGate {
                        Launcher.launch(
                            Navigator.buildLoginRequest(
                            LoginFromEnum.Message, RegisterModuleEnum.LOGIN)
                        ) { checkLoginState() }
                    }
                }
                // Ends the coroutine here so the IM checks run only for a logged-in user.
                return@launch
            }
            // An existing SDK session skips checkIMLogin. If checkIMLogin returns false, the retry
            // action resets to DefaultContent before checking again.
            if (ChatSdk.instance.isLoggedIn()) {
                uiState = PageContent.EmptyContent
            }
            else if (!checkIMLogin()) uiState = PageContent.RetryContent { uiState = PageContent.DefaultContent(); checkLoginState() }
            else uiState = PageContent.EmptyContent
        }
    }

    private fun doReport() {
        lifecycleScope.launch(
            EmptyCoroutineContext,
            CoroutineStart.DEFAULT
        ) {
            // Paired with the hideLoading increment in invokeOnCompletion, which runs whether the
            // job completes, fails or is cancelled, so the loading counter stays balanced.
            uiEvent.showLoading.increment()
            // If the config or its custServicePhone is null, no dialog is shown, but loading is
            // still hidden.
            resolve(AppConfigLoader::class).await()?.custServicePhone?.let { phone ->
                AlertDialog(this@ChatActivity)
                    .addTitle("投诉举报")
                    .addMessage("如您发现任何违法和不良信息，请拨打我们的投诉举报热线：\n$phone\n（服务时间：工作日9:00~18:00）")
                    .addConfirm("拨打电话") {
                        // The dialog is dismissed before dialing.
                        it.dismiss()
                        Navigator.dialPhone(phone)
                    }
                    .addCancel()
                    .show()
            }
        }.invokeOnCompletion { uiEvent.hideLoading.increment() }
    }

    override fun initView() {
        setActivityContent { StateContentByState(uiState) { ChatScreen(viewModel, ::doReport) } }
    }

    override fun loadData(fromCreate: Boolean) {
        // The key is the hashCode of linkmanId, so it must match how the image request was
        // registered.
        imageLoader.cancel(args.linkmanId.hashCode())
        checkLoginState()
    }

    override fun bindEvents() {
        super.bindEvents()
        routeByEntrance()
    }

    private fun routeByEntrance(){
        // Compares raw strings against the enum names, for example a businessType of "RENT"
        // matches BusinessType.RENT.name. Any unmatched or unknown value gets the fallback label.
        val estateType = when(args.businessType){
            BusinessType.USED.name -> "二手房"
            BusinessType.RENT.name -> "租房"
            BusinessType.NEW_HOUSE.name -> "新房"
            BusinessType.COMMUNITY.name -> "小区"
            else -> "其他"
        }
        // Used as a statement: an entrance matching no branch creates no event. The
        // HELP_SEARCH_HOUSE, CALCULATE_TAX and QA branches ignore estateType.
        when(args.startEntranceType){
            StartEntranceType.GOLD_STAND.name -> ChatEnterYellowEvent(estateType)
            StartEntranceType.RECOMMEND_STAND.name -> ChatEnterEvent(estateType)//推荐展位
            StartEntranceType.BASIC_INFORMATION_BUDGET.name -> ChatEnterBudgetEvent(estateType)//基础买房信息
            StartEntranceType.QUESTION.name -> ChatEnterAdvisorEvent(estateType)
            StartEntranceType.MESSAGE_LIST.name -> ChatEnterMessageListEvent(estateType)//消息列表
            StartEntranceType.HELP_SEARCH_HOUSE.name -> ChatEnterFindHouseEvent()//帮我找房
            StartEntranceType.HOUSE_EVALUATE_STAND.name -> ChatEnterHouseTypeEvent(estateType)//房价估算
            StartEntranceType.CALCULATE_TAX.name -> ChatEnterTaxEvent()
            StartEntranceType.QA.name -> ChatEnterBaikeEvent()
        }
    }

}
