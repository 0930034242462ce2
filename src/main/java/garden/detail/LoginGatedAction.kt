/*
 * Throttled click handler that sends a logged-out user on a garden with an expert through the
 * login page before continuing, and otherwise continues at once.
 */
package garden.detail

import app.auth.buildLoginRequest
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import kotlin.jvm.internal.Ref.LongRef
import navigation.Navigator
import navigation.onResult

/**
 * 需登录才能继续的点击行为：未登录且有管家时拉起登录页，之后继续；否则直接继续。
 *
 * [bean] 要查看的小区信息（取是否有管家）。
 * [onLoggedIn] 继续执行的回调。
 */
internal class LoginGatedAction(
    private val lastClickTime: LongRef,
    private val throttleMillis: Int,
    private val bean: GardenBean,
    private val onLoggedIn: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element > throttleMillis) {
            // A logged-out user on a garden whose gardenExpert is null skips login and reaches
            // onLoggedIn directly.
            if (UserPreference.isNoLogin() && bean.gardenExpert != null) {
                onResult(
                    Navigator.buildLoginRequest(registerModuleEnum = RegisterModuleEnum.GARDEN_CLUE),
                    CallbackAction(onLoggedIn)
                )
            } else {
                onLoggedIn()
            }
            // The timestamp is updated in both branches, so a click that opens login also starts
            // the throttle window.
            lastClickTime.element = now
        }
    }
}
