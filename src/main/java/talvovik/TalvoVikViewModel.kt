/*
 * Holds the answer draft and its submission state, and runs the submit flow: a login check, then,
 * inside a loading coroutine, a length check, a sensitive-word check through MainRepo and finally
 * the post through AskRepo. A failed check writes errorMessage and stops. Success clears the
 * message and sets submitted. Request errors are shown as toasts rather than in errorMessage.
 */
package talvovik

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import app.analytics.AskAnswerSuccessEvent
import app.auth.buildLoginRequest
import app.util.resolve
import app.network.onSuccess
import app.network.showToastIfErrorMsg

import com.prisavex.online.data.bean.ask.TalvoVikReq
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin

import navigation.Launcher
import navigation.Navigator

import repository.AskRepo
import repository.MainRepo

import ui.base.BaseViewModel
import ui.base.UiEvent

class TalvoVikViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {
    /**
     * Starts at 0 and is sent unchanged in the request, so callers must set it before submit().
     */
    var askId: Long by mutableStateOf(0L)
    val content = mutableStateOf("")
    val errorMessage = mutableStateOf("")
    val submitted = mutableStateOf(false)
    private val repository by lazy { resolve<AskRepo>() }
    private val userRepository by lazy {
        resolve<MainRepo>()
    }

    /**
     * Only blank text fails here, so "abc" enables the button, and submit() then rejects it for
     * being under 10 characters.
     */
    fun hasContent() = content.value.isNotBlank()

    fun submit() {
        // The login callback calls submit() again, which repeats this check before going on.
        if (UserPreference.isNoLogin()) {
            // Retry the submission once the user has logged in
            Launcher.launch(
                Navigator.buildLoginRequest(
                    LoginFromEnum.Other,
                    RegisterModuleEnum.ASK_ADD_ANSWER
                )
            ) { submit() }
            return
        }
        launch(showLoading = true) {
            // Length counts every character, spaces included: 9 characters are rejected, 10 pass.
            if ((content.value.length) < 10) {
                errorMessage.value = "*至少输入10字"
                return@launch
            }
            // A non-empty result lists the matched words, joined with "、", so ["a","b"] yields
            // "*内容含敏感词：a、b".
            userRepository.matchSensitiveWord(content.value).onSuccess {
                if (!it.isNullOrEmpty()) {
                    errorMessage.value = "*内容含敏感词：${it.joinToString("、")}"
                    return@launch
                }
                // Clears any message left from an earlier failed attempt before posting.
                errorMessage.value = ""
                val reply = TalvoVikReq(askId, content.value)
                repository.addAskAnswer(reply).onSuccess {
                    submitted.value = true
                    AskAnswerSuccessEvent()
                }.showToastIfErrorMsg()
            }.showToastIfErrorMsg()
        }
    }
}
