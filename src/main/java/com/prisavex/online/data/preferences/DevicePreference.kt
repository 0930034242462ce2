/*
 * Holds per-device settings, each stored under a "Device#" key with the default given beside it.
 */
package com.prisavex.online.data.preferences

import com.prisavex.online.base.config.EnvType
import app.preferences.CachedPreference
import app.preferences.LazyPreference

object DevicePreference {

    var cachedEnvType: EnvType? by CachedPreference("Device#cachedEnvType", null)

    var getInstallParams: Boolean by CachedPreference("Device#getInstallParams", false)

    var reported: Boolean by CachedPreference("Device#reported", false)

    var oaid: String? by CachedPreference("Device#oaid", null)

    var uuid: String? by CachedPreference("Device#uuid", null)

    var androidId: String? by CachedPreference("Device#androidId", null)

    var channel: String? by CachedPreference("Device#channel", null)

    var lastSearchEnum: String by CachedPreference("Device#lastSearchEnum", "SALE")

    var enableNotify: Boolean by CachedPreference("Device#enableNotify", true)

    var inputSoftHeight: Int by LazyPreference("Device#inputSoftHeight", 0)

    var recommend: Boolean by LazyPreference("Device#recommend", true)

    // 上次弹出系统地址设置的时间
    var lastLocationServiceDialogTime: Long by LazyPreference("Device#lastLocationServiceDialogTime", 0L)

    // 全局静音开关
    var videoMute: Boolean by LazyPreference("Device#videoMute", true)

    var testUrl: String by LazyPreference("Device#testUrl", "https://test-m.example")

    /**
     * Property initializers run before this block, so every delegate already exists when
     * autoMigrate assigns through them. The migration runs the first time the object is touched.
     */
    init {
        autoMigrate()
    }

}
