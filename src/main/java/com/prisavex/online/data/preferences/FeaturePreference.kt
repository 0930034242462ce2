/*
 * Holds two feature switches stored under "Feature#" keys, both off by default.
 */
package com.prisavex.online.data.preferences

import app.preferences.LazyPreference

object FeaturePreference {

    // 强制主页为新房首页
    var forceNewHouseHome: Boolean by LazyPreference("Feature#forceNewHouseHome", false)

    // 禁止广告在全局打开
    var forbiddenAd: Boolean by LazyPreference("Feature#forbiddenAd", false)

}
