package app.devmode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import coil.Coil
import com.prisavex.online.data.preferences.AdPreference
import com.prisavex.online.data.preferences.CommutePreference
import com.prisavex.online.data.preferences.DevicePreference
import app.compose.ColorPalette
import app.util.AppState
import app.util.showAppToast

object CacheComposables {
    val contentLambda: @Composable () -> Unit = {
        showDevModeScreen()
    }
    val clearCacheBody: @Composable () -> Unit = {
        Text(
            modifier = Modifier
                .background(ColorPalette.color68)
                .composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(interactionSource, null, true, null, null) {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime > 500) { // 500ms 去抖动时间
                            Runtime.getRuntime().gc()
                            showAppToast("清除成功")
                            lastClickTime = currentTime
                        }
                    }
                }
                .padding(10.dp, 5.dp),
            text = "强制GC回收内存",
            color = ColorPalette.color90,
        )

        Text(
            modifier = Modifier
                .background(ColorPalette.color68)
                .composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(interactionSource, null, true, null, null) {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime > 500) { // 500ms 去抖动时间
                            val imageLoader = Coil.imageLoader(AppState.application)
                            imageLoader.diskCache?.clear()
                            imageLoader.memoryCache?.clear()
                            showAppToast("清除成功")
                            lastClickTime = currentTime
                        }
                    }
                }
                .padding(10.dp, 5.dp),
            text = "清除Coil缓存",
            color = ColorPalette.color90,
        )

        Text(
            modifier = Modifier
                .background(ColorPalette.color68)
                .composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(interactionSource, null, true, null, null) {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime > 500) { // 500ms 去抖动时间
                            AdPreference.clearAll()
                            showAppToast("清除成功")
                            lastClickTime = currentTime
                        }
                    }
                }
                .padding(10.dp, 5.dp),
            text = "清除广告缓存",
            color = ColorPalette.color90,
        )

        Text(
            modifier = Modifier
                .background(ColorPalette.color68)
                .composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(interactionSource, null, true, null, null) {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime > 500) { // 500ms 去抖动时间
                            CommutePreference.clearAll()
                            showAppToast("清除成功")
                            lastClickTime = currentTime
                        }
                    }
                }
                .padding(10.dp, 5.dp),
            text = "清除通勤找房地址",
            color = ColorPalette.color90,
        )

        Text(
            modifier = Modifier
                .background(ColorPalette.color68)
                .composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(interactionSource, null, true, null, null) {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime > 500) { // 500ms 去抖动时间
                            DevicePreference.lastLocationServiceDialogTime = 0L
                            showAppToast("清除成功")
                            lastClickTime = currentTime
                        }
                    }
                }
                .padding(10.dp, 5.dp),
            text = "清除首页权限弹窗缓存时间",
            color = ColorPalette.color90,
        )
    }
}
