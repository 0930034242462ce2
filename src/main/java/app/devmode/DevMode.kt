/*
 * Builds the developer options UI in Compose. A white card toggles a dialog holding DevModeScreen,
 * which lets the user pick a backend environment, type in or scan a web address and open it, flip
 * two feature flags, and see whether the device is an emulator. Most choices are read from and
 * written to DevicePreference and FeaturePreference; only the environment choice is kept in local
 * state until the restart button saves it. Every tap handler uses the same guard: a timestamp
 * remembered per element, so taps within 500 ms of the last accepted one are dropped.
 */
package app.devmode

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.google.accompanist.flowlayout.FlowRow
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.prisavex.online.base.config.EnvType
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.data.preferences.FeaturePreference
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.clear
import app.web.openWebPage
import kotlin.system.exitProcess
import app.compose.CardShape
import app.compose.ColorPalette
import app.compose.LocalInPreview
import app.util.getInstance
import app.util.isEmulator
import navigation.Navigator

/**
 * Wrapping row with 10 dp gaps on both axes, shown under the cache heading of DevModeScreen.
 */
@Composable
fun ClearCacheButton() {
    FlowRow(
        mainAxisSpacing = 10.dp,
        crossAxisSpacing = 10.dp
    ) {
    }
}


// 开发者选项入口
@Composable
fun DeveloperOptionsCard() {
    // Local remembered state, so the dialog starts closed whenever this card enters composition.
    var isDialogOpen by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(44.dp)
            .background(Color.White, CardShape)
            .composed {
                // 500ms 内的重复点击被忽略
                var lastClick by remember { mutableStateOf(0L) }
                // A null indication means no ripple. lastClick starts at 0, so the first tap
                // always passes. Example: taps at 1000, 1300 and 1600 ms after the first accepted
                // one open, are ignored, then close.
                clickable(remember { MutableInteractionSource() }, null) {
                    val now = System.currentTimeMillis()
                    if (now - lastClick > 500) {
                        isDialogOpen = !isDialogOpen
                        lastClick = now
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "开发者选项",
            color = ColorPalette.color1,
            fontSize = 15.sp,
        )
    }
    if (isDialogOpen) {
        // A back press or tap outside the dialog window closes it through onDismissRequest,
        // separately from the box click below.
        Dialog(
            onDismissRequest = {
                isDialogOpen = false
            }
        ) {
            // The full-size box closes the dialog when tapped, with the same 500 ms guard as the
            // card.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .composed {
                        var lastClick by remember { mutableStateOf(0L) }
                        clickable(remember { MutableInteractionSource() }, null) {
                            val now = System.currentTimeMillis()
                            if (now - lastClick > 500) {
                                isDialogOpen = false
                                lastClick = now
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                DevModeScreen()
            }
        }
    }
}


@Composable
fun DevModeScreen() {
    // A cancelled scan gives null contents and is ignored, as is any text failing isTestUrl.
    val scanLauncher =
        rememberLauncherForActivityResult(contract = ScanContract(),
            onResult = { result ->
                val content = result?.contents
                if (content != null && content.isTestUrl()) {
                    val finalUrl = (content + "&source=app").takeIf { it.contains("?") }
                            ?: (content + "?source=app")
                    // Saved before opening, so the H5 field in EnvSelector shows the scanned
                    // address.
                    DevicePreference.testUrl = finalUrl
                    Navigator.openWebPage(url = finalUrl)
                }
            })

    // Scroll state for the column, so the sections stay reachable when they are taller than the
    // dialog.
    val cro = rememberScrollState()

    Column(
        modifier = Modifier
            .pointerInput(Unit) {}
            .fillMaxWidth()
            .verticalScroll(cro)
            .background(ColorPalette.white, CardShape)
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp),
    ) {
        Text(text = "环境配置", fontSize = 18.sp, fontWeight = FontWeight.Bold)

        EnvSelector()

        Text(text = "扫描二维码加载web地址",
            modifier = Modifier
                .background(ColorPalette.color68)
                .padding(10.dp)
                .composed {
                    var lastClick by remember { mutableStateOf(0L) }
                    clickable(remember { MutableInteractionSource() }, null) {
                        val now = System.currentTimeMillis()
                        if (now - lastClick > 500) {
                            // Opens the scanner with its beep turned off; the result arrives in
                            // scanLauncher's onResult above.
                            scanLauncher.launch(ScanOptions().apply {
                                setBeepEnabled(false)
                            })
                            lastClick = now
                        }
                    }
                },
            color = ColorPalette.white)


        Spacer(modifier = Modifier.height(10.dp))

        Text(text = "清除缓存", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        ClearCacheButton()

        Spacer(modifier = Modifier.height(10.dp))

        Text(text = "功能配置", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        FeatureConfigSection()

        Text(text = "设备信息", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        EmulatorInfo()
    }
}

/**
 * Prints isEmulator() as "true" or "false", opposite its label.
 */
@Composable
fun EmulatorInfo() {
    Row(
        modifier = Modifier.fillMaxWidth().height(30.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "模拟器")
        Text(text = isEmulator().toString())
    }
}

/**
 * Stateless field: the caller owns value and must feed changes back through onValueChange.
 */
@Composable
fun UrlInputField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
) {
    Column(modifier = modifier) {
        Text(text = label)
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .background(ColorPalette.inputBackground)
                .padding(horizontal = 15.dp, vertical = 5.dp),
            textStyle = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp),
            decorationBox = { innerTextField ->
                innerTextField()
                if (!placeholder.isNullOrEmpty() && value.isEmpty()) {
                    // Shown only when a non-empty placeholder exists and the field is empty; it is
                    // drawn after innerTextField, over the same area.
                    Text(text = placeholder, color = ColorPalette.hint)
                }
            }
        )
    }
}

@Composable
fun EnvSelector() {
    // In preview it is fixed to Test. Elsewhere it holds the value from getInstance, and the
    // restart button compares against it.
    val cachedEnvType = if (LocalInPreview.current) EnvType.Test else getInstance(EnvType::class, null)
    // Starts from the cached value. Taps below change only this state, not the saved preference.
    var envType by remember { mutableStateOf(cachedEnvType) }

    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Highlighted with color68 when it is the selected environment, otherwise color15. See
        // envColor.
        Text(text = "开发",
            modifier = Modifier
                .background(envType.envColor(EnvType.Dev))
                .composed {
                    var lastClick by remember { mutableStateOf(0L) }
                    clickable(remember { MutableInteractionSource() }, null) {
                        val now = System.currentTimeMillis()
                        if (now - lastClick > 500) {
                            envType = EnvType.Dev
                            lastClick = now
                        }
                    }
                }
                .padding(horizontal = 10.dp, vertical = 5.dp),
            color = ColorPalette.white)
        Text(text = "测试",
            modifier = Modifier
                .background(envType.envColor(EnvType.Test))
                .composed {
                    var lastClick by remember { mutableStateOf(0L) }
                    clickable(remember { MutableInteractionSource() }, null) {
                        val now = System.currentTimeMillis()
                        if (now - lastClick > 500) {
                            envType = EnvType.Test
                            lastClick = now
                        }
                    }
                }
                .padding(horizontal = 10.dp, vertical = 5.dp),
            color = ColorPalette.white)
        Text(text = "预发布",
            modifier = Modifier
                .background(envType.envColor(EnvType.Staging))
                .composed {
                    var lastClick by remember { mutableStateOf(0L) }
                    clickable(remember { MutableInteractionSource() }, null) {
                        val now = System.currentTimeMillis()
                        if (now - lastClick > 500) {
                            envType = EnvType.Staging
                            lastClick = now
                        }
                    }
                }
                .padding(horizontal = 10.dp, vertical = 5.dp),
            color = ColorPalette.white)
        Spacer(modifier = Modifier.weight(1f))
        // Weight on the spacer pushes this button to the far right of the row.
        Text(text = "重启生效",
            modifier = Modifier
                .background(ColorPalette.color68)
                .composed {
                    var lastClick by remember { mutableStateOf(0L) }
                    clickable(remember { MutableInteractionSource() }, null) {
                        val now = System.currentTimeMillis()
                        if (now - lastClick > 500) {
                            // Only a real change is saved. It writes the new environment, clears
                            // UserPreference and ends the process. Picking the already active
                            // environment makes this tap do nothing beyond updating the timestamp.
                            if (cachedEnvType != envType) {
                                DevicePreference.cachedEnvType = envType
                                UserPreference.clear()
                                exitProcess(0)
                            }
                            lastClick = now
                        }
                    }
                }
                .padding(horizontal = 10.dp, vertical = 5.dp),
            color = ColorPalette.white)
    }

    Row {
        // Read straight from the preference on each composition; edits are written back at once
        // with no local state.
        val url = DevicePreference.testUrl
        UrlInputField(
            label = "H5联调测试：",
            value = url,
            onValueChange = { DevicePreference.testUrl = it },
            modifier = Modifier.weight(1f),
            placeholder = "例如：https://m.demo.example"
        )
        // Worked out once per composition. The background check below repeats the same test, so
        // colour and enabled state agree: color68 when enabled, hint when not.
        val jumpEnabled = DevicePreference.testUrl.isTestUrl()
        Text(text = "跳转",
            modifier = Modifier
                .align(Alignment.Bottom)
                .background(ColorPalette.color68.takeIf { DevicePreference.testUrl.isTestUrl() } ?: ColorPalette.hint)
                .padding(horizontal = 10.dp, vertical = 5.dp)
                .composed {
                    var lastClick by remember { mutableStateOf(0L) }
                    // With enabled false the handler is not installed, so an invalid address
                    // cannot be opened from here.
                    clickable(remember { MutableInteractionSource() }, null, enabled = jumpEnabled) {
                        val now = System.currentTimeMillis()
                        if (now - lastClick > 500) {
                            // Re-reads the preference when tapped, not the url value captured
                            // above.
                            Navigator.openWebPage(url = DevicePreference.testUrl)
                            lastClick = now
                        }
                    }
                },
            color = ColorPalette.white)
    }
}

/**
 * Each switch shows the current preference value and writes every toggle straight back to
 * FeaturePreference.
 */
@Composable
fun FeatureConfigSection() {
    Row(
        modifier = Modifier.fillMaxWidth().height(30.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "强制新房首页")
        Switch(
            checked = FeaturePreference.forceNewHouseHome,
            onCheckedChange = {
                FeaturePreference.forceNewHouseHome = it
            },
            colors = SwitchDefaults.colors(checkedThumbColor = ColorPalette.color68)
        )
    }

    Row(
        modifier = Modifier.fillMaxWidth().height(30.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "禁用广告")
        Switch(
            checked = FeaturePreference.forbiddenAd,
            onCheckedChange = {
                FeaturePreference.forbiddenAd = it
            },
            colors = SwitchDefaults.colors(checkedThumbColor = ColorPalette.color68)
        )
    }
}

private fun String.isTestUrl(): Boolean {
    val pattern = "^\\w+[^\\s]+(\\.[^\\s]+){1,}$"
    return contains(Regex(pattern, RegexOption.IGNORE_CASE))
}

/**
 * Receiver is the selected environment and targetEnvType is the button's own. Only the matching
 * button gets color68.
 */
private fun EnvType.envColor(targetEnvType: EnvType): Color {
    return ColorPalette.color68.takeIf { this == targetEnvType } ?: ColorPalette.color15
}
