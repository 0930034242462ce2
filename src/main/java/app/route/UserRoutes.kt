/*
 * Registers the User screens as a RouterProxy. These are login and the number-code and Tcapt
 * steps, settings and notification settings, user info, account logout and its verify step,
 * subscriptions, history, follow-house selection, and the entrust flow (submit, mine, detail and
 * price change). Each Page from the shared data package is bound to its Activity through build.
 */
package app.route

import com.prisavex.online.data.activity.ChangePricePage
import com.prisavex.online.data.activity.EntrustDetailPage
import com.prisavex.online.data.activity.EntrustPage
import com.prisavex.online.data.activity.HistoryPage
import com.prisavex.online.data.activity.LoginPage
import com.prisavex.online.data.activity.MineEntrustPage
import com.prisavex.online.data.activity.MySubscriptionPage
import com.prisavex.online.data.activity.NotifySettingPage
import com.prisavex.online.data.activity.NumberCodePage
import com.prisavex.online.data.activity.SelectFollowHousePage
import com.prisavex.online.data.activity.SettingPage
import com.prisavex.online.data.activity.TcaptPage
import com.prisavex.online.data.activity.UserInfoPage
import com.prisavex.online.data.activity.UserLogoutAccountPage
import com.prisavex.online.data.activity.UserLogoutAccountVerifyPage
import com.prisavex.online.user.NotifySettingActivity
import com.prisavex.online.user.SettingActivity
import com.prisavex.online.user.code.NumberCodeActivity
import com.prisavex.online.user.entrust.detail.EntrustDetailActivity
import com.prisavex.online.user.entrust.detail.changePrice.ChangePriceActivity
import com.prisavex.online.user.entrust.mine.MineEntrustActivity
import com.prisavex.online.user.entrust.submit.EntrustActivity
import com.prisavex.online.user.follow.SelectFollowHouseActivity
import com.prisavex.online.user.history.HistoryActivity
import com.prisavex.online.user.info.UserInfoActivity
import com.prisavex.online.user.info.UserLogoutAccountActivity
import com.prisavex.online.user.info.UserLogoutAccountVerifyActivity
import com.prisavex.online.user.login.LoginActivity
import com.prisavex.online.user.subscription.MySubscriptionActivity
import com.prisavex.online.user.valid.TcaptActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * Fifteen routes are registered here. Only EntrustPage is given a URI string.
 */
class UserRoutes : RouterProxy {
    /**
     * Page and Activity names match one-to-one here, but pairing comes only from the class passed
     * to build. A new screen needs its own Page class and its own line in this list. Because this
     * is a getter, each read builds all fifteen Page objects and a new list. Entry order in listOf
     * does not follow feature grouping. For example, ChangePricePage sits apart from
     * EntrustDetailPage, and neither one's position depends on the other's.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            TcaptPage().build(TcaptActivity::class),
            SettingPage().build(SettingActivity::class),
            NumberCodePage().build(NumberCodeActivity::class),
            MySubscriptionPage().build(MySubscriptionActivity::class),
            MineEntrustPage().build(MineEntrustActivity::class),
            UserLogoutAccountVerifyPage().build(UserLogoutAccountVerifyActivity::class),
            SelectFollowHousePage().build(SelectFollowHouseActivity::class),
            ChangePricePage().build(ChangePriceActivity::class),
            EntrustPage().build(EntrustActivity::class, "online://app.homes.example/entrust"),
            HistoryPage().build(HistoryActivity::class),
            UserInfoPage().build(UserInfoActivity::class),
            NotifySettingPage().build(NotifySettingActivity::class),
            UserLogoutAccountPage().build(UserLogoutAccountActivity::class),
            LoginPage().build(LoginActivity::class),
            EntrustDetailPage().build(EntrustDetailActivity::class)
        )
}
