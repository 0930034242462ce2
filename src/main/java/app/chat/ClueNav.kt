/*
 * Sends a new-house lead to IM. If the listing's broker has no IM, it dials the customer service
 * phone. Otherwise it makes sure the user is logged in, asks NewHouseRepo for a broker by lead
 * type and layout, records a tracking event and opens the chat through startBrokerChat. A failed
 * response is shown as a toast.
 */
package app.chat

import app.auth.buildLoginRequest
import app.state.EventTracker
import app.util.resolve
import app.util.showAppToast
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.ClueType
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutBean
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import navigation.Navigator
import navigation.dialPhone
import navigation.launchLoginForResult
import repository.NewHouseRepo

suspend fun Navigator.navClue(
    detailBean: NewHouseDetailBean,
    clueType: ClueType,
    startEntranceType: StartEntranceType,
    isAutoSendHouse: Boolean = false,
    autoSendText: List<String>? = null,
    layoutBean: NewHouseLayoutBean? = null
) {
    // 新楼盘房源详情提交线索跳转到IM
    val broker = detailBean.model.broker
    // A null broker, or an enableIM that is false or null, both fall back to the phone call; past
    // this check broker is known to be non-null.
    if (broker?.enableIM != true) {
        Navigator.dialPhone(resolve<AppConfigLoader>().await()?.custServicePhone)
        return
    }
    if (UserPreference.isNoLogin()) {
        // 需要登录
        val loggedIn = suspendCancellableCoroutine<Boolean> { continuation ->
            launchLoginForResult(Navigator.buildLoginRequest(LoginFromEnum.Message, RegisterModuleEnum.IM)) {
                continuation.resume(it)
            }
        }
        // Suspends until login reports a result. A true result runs navClue again from the top; a
        // false result just returns.
        if (loggedIn) {
            navClue(detailBean, clueType, startEntranceType, isAutoSendHouse, autoSendText, layoutBean)
        }
        return
    }
    // The layout id is null when no layoutBean was given.
    val response = resolve<NewHouseRepo>().chooseBrokerByClueType(detailBean, clueType, layoutBean?.id)
    if (response.isSuccess()) {
        // Merges the listing's and the broker's log params, where the broker's values overwrite
        // equal keys, and then adds the two entry position fields.
        val map = hashMapOf<String, Any?>()
        map.putAll(detailBean.fmtLogParams)
        map.putAll(broker.fmtLogParams)
        map.put("enterPosition", clueType.desc)
        map.put("enterPositionEnum", startEntranceType.name)
        EventTracker.HouseDetailTracker.trackImClick(HouseTypeEnum.NEWHOUSE, map)
        // The house card is built only when isAutoSendHouse is true; otherwise only the auto text
        // is passed.
        Navigator.startBrokerChat(
            response.data(),
            startEntranceType,
            BusinessType.NEW_HOUSE,
            autoSendText,
            if (isAutoSendHouse) detailBean.convertHouseMessageBody(layoutBean) else null
        )
    }
    if (!response.isSuccess()) {
        showAppToast(response.msg())
    }
}
