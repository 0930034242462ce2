package preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.buildLoginRequest
import app.compose.ColorPalette
import app.compose.loadImage
import app.compose.singleClick
import app.state.SessionStore
import com.prisavex.online.R
import com.prisavex.online.data.activity.HistoryPage
import com.prisavex.online.data.activity.MineAskPage
import com.prisavex.online.data.activity.MineEntrustPage
import com.prisavex.online.data.activity.MySubscriptionArgs
import com.prisavex.online.data.activity.MySubscriptionPage
import com.prisavex.online.data.activity.NumberCodePage
import com.prisavex.online.data.activity.SettingPage
import com.prisavex.online.data.activity.UserInfoPage
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isLogin
import compose.livedata.observeAsState
import navigation.Navigator
import settings.SettingItem

/**
 * The Mine tab (personal center): the user's header, which opens the profile (or the login when
 * logged out), and the rows of the pages reached only from here.
 */
@Composable
fun MineScreen() {
    // Read so the header recomposes on every login and logout.
    val loginState by SessionStore.loginState.observeAsState()
    val login = loginState.let { UserPreference.isLogin() }
    Column(
        Modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackground)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .singleClick {
                    if (login) {
                        Navigator.navigate(UserInfoPage::class)
                    } else {
                        Navigator.buildLoginRequest(LoginFromEnum.Mine, RegisterModuleEnum.LOGIN)
                    }
                }
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            loadImage(
                UserPreference.pictureUrl.takeIf { login },
                Modifier.size(56.dp).clip(CircleShape),
                placeholder = painterResource(R.drawable.ic_default_avatar),
                error = painterResource(R.drawable.ic_default_avatar),
            )
            Column(Modifier.padding(start = 12.dp)) {
                Text(
                    text = if (login) UserPreference.name.orEmpty() else "登录/注册",
                    color = ColorPalette.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
                if (login) {
                    Text(text = UserPreference.phoneDesc.orEmpty(), color = ColorPalette.color19, fontSize = 13.sp)
                }
            }
        }
        Spacer(Modifier.padding(top = 10.dp))
        Column(Modifier.background(Color.White)) {
            SettingItem("浏览足迹", Modifier.singleClick { Navigator.navigate(HistoryPage::class) })
            SettingItem("我的订阅", Modifier.singleClick { Navigator.navigate(MySubscriptionPage::class, MySubscriptionArgs()) })
            SettingItem("我的委托", Modifier.singleClick { Navigator.navigate(MineEntrustPage::class) })
            SettingItem("我的问答", Modifier.singleClick { Navigator.navigate(MineAskPage::class) })
            SettingItem("我的数字码", Modifier.singleClick { Navigator.navigate(NumberCodePage::class) })
        }
        Spacer(Modifier.padding(top = 10.dp))
        SettingItem("设置", Modifier.background(Color.White).singleClick { Navigator.navigate(SettingPage::class) })
    }
}
