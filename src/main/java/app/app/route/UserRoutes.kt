package app.route

// Issue 11: import com.prisavex.online.data.activity.ChangePricePage
// Issue 11: import com.prisavex.online.data.activity.EntrustDetailPage
// Issue 11: import com.prisavex.online.data.activity.EntrustPage
// User (not yet in the build): import com.prisavex.online.data.activity.HistoryPage
import com.prisavex.online.data.activity.LoginPage
// Issue 11: import com.prisavex.online.data.activity.MineEntrustPage
// Issue 11: import com.prisavex.online.data.activity.MySubscriptionPage
import com.prisavex.online.data.activity.NotifySettingPage
// User (not yet in the build): import com.prisavex.online.data.activity.NumberCodePage
// User (not yet in the build): import com.prisavex.online.data.activity.SelectFollowHousePage
import com.prisavex.online.data.activity.SettingPage
// User (not yet in the build): import com.prisavex.online.data.activity.TcaptPage
import com.prisavex.online.data.activity.UserInfoPage
// User (not yet in the build): import com.prisavex.online.data.activity.UserLogoutAccountPage
// User (not yet in the build): import com.prisavex.online.data.activity.UserLogoutAccountVerifyPage
import com.prisavex.online.user.NotifySettingActivity
import com.prisavex.online.user.SettingActivity
// User (not yet in the build): import com.prisavex.online.user.code.NumberCodeActivity
// Issue 11: import com.prisavex.online.user.entrust.detail.EntrustDetailActivity
// Issue 11: import com.prisavex.online.user.entrust.detail.changePrice.ChangePriceActivity
// Issue 11: import com.prisavex.online.user.entrust.mine.MineEntrustActivity
// Issue 11: import com.prisavex.online.user.entrust.submit.EntrustActivity
// User (not yet in the build): import com.prisavex.online.user.follow.SelectFollowHouseActivity
// User (not yet in the build): import com.prisavex.online.user.history.HistoryActivity
import com.prisavex.online.user.info.UserInfoActivity
// User (not yet in the build): import com.prisavex.online.user.info.UserLogoutAccountActivity
// User (not yet in the build): import com.prisavex.online.user.info.UserLogoutAccountVerifyActivity
import com.prisavex.online.user.login.LoginActivity
// Issue 11: import com.prisavex.online.user.subscription.MySubscriptionActivity
// User (not yet in the build): import com.prisavex.online.user.valid.TcaptActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * Registers 15 user pages. EntrustPage is the only one given a link. Every other screen here,
 * including LoginPage, is built with its activity class alone. The entrust pages map to activities
 * in separate entrust subpackages: EntrustPage to submit, MineEntrustPage to mine,
 * EntrustDetailPage to detail, and ChangePricePage to detail.changePrice.
 */
class UserRoutes : RouterProxy {
    /**
     * Getter, so this is rebuilt on each read. UserLogoutAccountPage and
     * UserLogoutAccountVerifyPage both map to activities in user.info.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            // Lines marked "Issue 11:" (entrust, subscriptions) and "User (not yet in the build):"
            // come back when their activities are in the build.
            // User (not yet in the build): TcaptPage().build(TcaptActivity::class),
            SettingPage().build(SettingActivity::class),
            // User (not yet in the build): NumberCodePage().build(NumberCodeActivity::class),
            // Issue 11: MySubscriptionPage().build(MySubscriptionActivity::class),
            // Issue 11: MineEntrustPage().build(MineEntrustActivity::class),
            // User (not yet in the build): UserLogoutAccountVerifyPage().build(UserLogoutAccountVerifyActivity::class),
            // User (not yet in the build): SelectFollowHousePage().build(SelectFollowHouseActivity::class),
            // Issue 11: ChangePricePage().build(ChangePriceActivity::class),
            // Issue 11: EntrustPage().build(EntrustActivity::class, "online://app.homes.example/entrust"),
            // User (not yet in the build): HistoryPage().build(HistoryActivity::class),
            UserInfoPage().build(UserInfoActivity::class),
            NotifySettingPage().build(NotifySettingActivity::class),
            // User (not yet in the build): UserLogoutAccountPage().build(UserLogoutAccountActivity::class),
            LoginPage().build(LoginActivity::class),
            // Issue 11: EntrustDetailPage().build(EntrustDetailActivity::class)
        )
}
