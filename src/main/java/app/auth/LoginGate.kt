/*
 * Shows a login prompt inside a column for signed-out users and wraps the login flow for
 * suspending callers. LoginGate draws a placeholder with a throttled button whose default action
 * calls buildLoginRequest. awaitLoginCheck reads the stored login state and, when signed out,
 * hands the same kind of request to onLoginResult and suspends until its callback reports a
 * result. buildLoginRequest needs a top activity from AppState; without one it yields
 * LoginResult(false) instead of starting auth.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.TipPlaceholder
import app.util.AppState
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import navigation.LoginResult
import navigation.Navigator
import navigation.onLoginResult
import ui.base.PlaceholderRes
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 未登录时的占位引导组件（用于 ColumnScope 内部）。
 * 显示 "登录查看关注房源" 占位 + "立即登录" 按钮，点击触发 [onClick]。
 */
@Composable
fun ColumnScope.LoginGate(
    onClick: () -> Unit = {
        Navigator.buildLoginRequest(
            loginFromEnum = LoginFromEnum.Message,
            registerModuleEnum = RegisterModuleEnum.LOGIN
        )
    }
) {
    // The placeholder fills the column's remaining height, and the button is passed as its
    // trailing content lambda.
    TipPlaceholder(
        PlaceholderRes.Empty,
        "登录查看关注房源",
        Modifier.fillMaxHeight()
            .background(ColorPalette.color90)
    ) {
        Text(
            text = "立即登录",
            modifier = Modifier
                .padding(top = 16.dp)
                .border(
                    width = 0.5.dp,
                    color = ColorPalette.color68,
                    shape = RoundedCornerShape(20.dp)
                )
                .composed {
                    // 节流：距上次响应超过 500ms 才触发点击
                    var lastClickTime by remember { mutableStateOf(0L) }
                    // Both values are remembered per element, so the last accepted click time
                    // survives recomposition instead of resetting to zero.
                    val interactionSource = remember { MutableInteractionSource() }
                    // With indication set to null, pressing the text shows no ripple or other
                    // press feedback.
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // Strict comparison: after an accepted click at 1000 ms, taps at 1300 or
                        // 1500 are dropped and one at 1501 fires. Only accepted taps update
                        // lastClickTime, and since it starts at 0 the first tap always passes.
                        if (currentTimeMillis - lastClickTime > 500) {
                            onClick()
                            lastClickTime = currentTimeMillis
                        }
                    }
                }
                .padding(horizontal = 30.dp, vertical = 10.dp),
            color = ColorPalette.color68,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

// ==================== 登录校验封装 ====================

/**
 * 异步检查当前是否已登录，未登录则发起登录并挂起等待结果。
 *
 * @param loginFromEnum 登录来源
 * @param registerModuleEnum 注册模块
 * @return 已登录时为 true；否则为登录回调给出的结果
 */
suspend fun awaitLoginCheck(
    loginFromEnum: LoginFromEnum,
    registerModuleEnum: RegisterModuleEnum
): Boolean {
    // The stored login state picks the path; when signed in, no request is built and true is
    // returned without suspending.
    if (UserPreference.isNoLogin()) {
        // The caller stays suspended until the onLoginResult callback fires, and its boolean
        // becomes this function's result; cancelling the caller's coroutine cancels the wait.
        return suspendCancellableCoroutine { cont ->
            onLoginResult(
                Navigator.buildLoginRequest(loginFromEnum, registerModuleEnum)
            ) { success ->
                cont.resume(success)
            }
        }
    }
    return true
}

/**
 * 构建登录跳转数据。
 *
 * 有顶层页面时交给 [AuthManager.startAuth]；无顶层页面或其返回 null 时返回 `LoginResult(false)`。
 *
 * @param loginFromEnum 登录来源，默认 [LoginFromEnum.Other]
 * @param registerModuleEnum 注册模块，默认 [RegisterModuleEnum.OTHER]
 * @return 登录跳转数据，必不为 null
 */
fun Navigator.buildLoginRequest(
    loginFromEnum: LoginFromEnum = LoginFromEnum.Other,
    registerModuleEnum: RegisterModuleEnum = RegisterModuleEnum.OTHER
): LoginResult = AppState.topActivity?.let {
    // startAuth gets the current top activity; if it returns null, the elvis branch also produces
    // LoginResult(false).
    app.auth.AuthManager.startAuth(it, loginFromEnum, registerModuleEnum)
} ?: LoginResult(false)
