/*
 * Builds the Compose settings page as white sections on a page background: cache clearing,
 * notification settings, a personalized-recommendation switch, agreement links, the version row,
 * and a logout button shown only when logged in. SettingsContent stacks these sections and passes
 * most user actions out through callbacks, while the notification row and the two agreement links
 * navigate directly through Navigator. Most rows are built on SettingItem, a 44dp row with an
 * optional trailing slot and arrow. CacheSection owns a remembered cache-size state that it fills
 * on first show and also hands to the clear callback, so the caller can write back to it.
 */
package settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import compose.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.NotifySettingPage
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isLogin
import navigation.Navigator
import app.state.SessionStore
import app.compose.ColorPalette
import androidx.compose.ui.platform.LocalInspectionMode
import app.compose.RoundShape
import app.compose.TitleBar
import app.compose.singleClick
import app.update.canUpdateVersionEvent
import app.util.calculateCacheSize
import app.util.versionName
import app.web.openWebPage
import com.prisavex.online.R

// content is drawn between the agreement items
@Composable
fun AgreementSection(modifier: Modifier = Modifier, onComplaintClick: () -> Unit, content: @Composable () -> Unit) {
    Column(
        modifier = modifier.background(Color.White)
    ) {
        SettingItem(
            title = "隐私协议",
            modifier = Modifier.singleClick {
                Navigator.openWebPage(WebConfig.privacyAgreementUrl)
            }
        )
        // content is invoked twice, so it appears once after the privacy row and once after the
        // user agreement row. With a divider it separates three rows with two lines.
        content()
        SettingItem(
            title = "用户协议",
            modifier = Modifier.singleClick {
                Navigator.openWebPage(WebConfig.serviceAgreementUrl)
            }
        )

        content()
        SettingItem(
            title = "投诉举报",
            modifier = Modifier.singleClick {
                // Complaints go to the caller instead of opening a page here.
                onComplaintClick()
            },
        )
    }
}

@Composable
fun CacheSection(
    modifier: Modifier = Modifier,
    onClear: (cache: MutableState<String?>) -> Unit
) {
    // Starts as null, so the row shows "无需清理" and is not enabled until calculateCacheSize supplies
    // a value; remember keeps it across recompositions.
    val cache = remember { mutableStateOf<String?>(null) }
    // Passed to singleClick as its enable argument, which ties clickability to a non-null size
    // string.
    val enable = (cache.value != null)
    SettingItem(
        title = "清除本地缓存",
        modifier = modifier.background(Color.White).singleClick(enable) {
            // The state object itself is passed on, so the caller can update the shown value;
            // setting it to null, for example, switches the text to "无需清理" and disables the row.
            onClear(cache)
        },
        showArrow = false,
        trailing = {
            Spacer(Modifier.weight(1f))
            // Loads the cache size when the row is first shown
            LaunchedEffect(this) {
                // The key is the RowScope receiver, not cache, so writes to cache from onClear do
                // not restart this calculation.
                cache.value = calculateCacheSize()
            }
            Text(
                text = cache.value ?: "无需清理",
                color = if (cache.value != null) ColorPalette.color7 else ColorPalette.color19,
                fontSize = 13.sp
            )
        }
    )
}

/**
 * Puts the title at the start. trailing runs in RowScope so it can use weight to push its content
 * to the right.
 */
@Composable
fun SettingItem(
    title: String,
    modifier: Modifier = Modifier,
    showArrow: Boolean = true,
    trailing: (@Composable RowScope.() -> Unit)? = null
) {
    Row(
        modifier = modifier
            .height(44.dp)
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, color = ColorPalette.textPrimary, fontSize = 15.sp)
        trailing?.invoke(this)
        if (showArrow) {
            // Without trailing, this spacer pushes the arrow to the far end. With trailing, the
            // slot is expected to supply its own weighted spacer, as VersionSection does.
            // CacheSection sets showArrow to false, so only its size text sits on the right.
            if (trailing == null) {
                Spacer(Modifier.weight(1f))
            }
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null
            )
        }
    }
}

@Composable
fun NotificationSection(modifier: Modifier = Modifier) {
    SettingItem(
        title = "通知设置",
        modifier = modifier.background(Color.White).singleClick {
            Navigator.navigate(NotifySettingPage::class)
        }
    )
}

@Composable
fun RecommendSection(onRecommendOff: () -> Unit) {
    Column(modifier = Modifier.background(Color.White)) {
        // Padding is applied before background, so the 1dp line is inset 20dp on each side. It
        // separates this row from the notification row directly above, which has no gap between
        // them.
        Spacer(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(ColorPalette.color5)
        )
        Row(
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(Color.White),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "个性推荐", color = ColorPalette.textPrimary, fontSize = 15.sp)
            Spacer(Modifier.weight(1f))
            // The checked value is read from the preference during composition. Turning the switch
            // on writes true here; turning it off leaves the preference untouched and defers to
            // onRecommendOff.
            val ush = DevicePreference.recommend
            Switch(checked = ush, onCheckedChange = { on ->
                if (on) {
                    DevicePreference.recommend = true
                } else {
                    onRecommendOff()
                }
            }, colors = SwitchDefaults.colors(checkedThumbColor = ColorPalette.primary))
        }
    }
}

@Composable
fun SettingsContent(
    onCacheClear: (cache: MutableState<String?>) -> Unit,
    onComplaintClick: () -> Unit,
    onVersionClick: () -> Unit,
    onLogout: () -> Unit,
    onRecommendOff: () -> Unit
) {
    // Each section except RecommendSection adds 10dp of top padding, and the page background shows
    // through those gaps as separators.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackground)
    ) {
        TitleBar("设置", Modifier.background(Color.White))
        CacheSection(modifier = Modifier.padding(top = 10.dp), onClear = onCacheClear)
        NotificationSection(modifier = Modifier.padding(top = 10.dp))
        RecommendSection(
            onRecommendOff = onRecommendOff
        )
        AgreementSection(
            modifier = Modifier.padding(top = 10.dp),
            onComplaintClick = onComplaintClick,
            content = {
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(ColorPalette.color5)
                )
            }
        )
        VersionSection(modifier = Modifier.padding(top = 10.dp), onVersionClick = onVersionClick)
        // Checked at composition, so the logout row appears only while UserPreference reports a
        // logged-in user.
        if (UserPreference.isLogin()) {
            Box(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(Color.White)
                    .singleClick {
                        onLogout()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "退出登录", color = ColorPalette.textPrimary, fontSize = 15.sp)
            }
        }
    }
}

@Composable
fun VersionSection(modifier: Modifier = Modifier, onVersionClick: () -> Unit) {
    // Stays null when there is no update event, in which case no badge is drawn.
    val updateConfig by SessionStore.canUpdateVersionEvent.observeAsState()
    SettingItem(
        title = "当前版本",
        modifier = modifier.background(Color.White).singleClick {
            onVersionClick()
        },
        trailing = {
            updateConfig?.let {
                Row(
                    modifier = Modifier.padding(start = 15.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(4.dp)
                            .background(ColorPalette.color20, RoundShape)
                    )
                    Text(
                        text = "发现新版本v${it.number}",
                        modifier = Modifier.padding(start = 5.dp),
                        fontSize = 12.sp,
                        color = ColorPalette.color20
                    )
                }
            }
            Spacer(Modifier.weight(1f))
            Text(
                text = "v" + if (LocalInspectionMode.current) "1.0.0" else versionName,
                modifier = Modifier.padding(end = 9.dp),
                color = ColorPalette.color19,
                fontSize = 13.sp
            )
        }
    )
}
