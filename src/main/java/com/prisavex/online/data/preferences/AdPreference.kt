/*
 * Holds ad state as preference-backed properties: the launch AdBean and a date string for each
 * list screen, plus a cache folder. Reads and writes go through the property delegates.
 */
package com.prisavex.online.data.preferences

import app.preferences.CachedPreference
import app.preferences.LazyPreference
import app.util.AppState
import com.prisavex.online.data.bean.ad.AdBean
import java.io.File

object AdPreference {

    /**
     * Created on first access under the app cache dir; mkdirs makes the folder if it is missing.
     */
    val cacheRootFile by lazy {
        File(AppState.application.cacheDir, "ad").apply {
            mkdirs()
        }
    }

    var launchAdBean: AdBean? by CachedPreference<AdBean?>("launchAdBean", null, AdBean::class.java)

    var homeLastPopAdDate: String by LazyPreference("homeLastPopAdDate", "", String::class.java)

    var saleListLastPopAdDate: String by LazyPreference("saleListLastPopAdDate", "", String::class.java)

    var rentListLastPopAdDate: String by LazyPreference("rentListLastPopAdDate", "", String::class.java)

    var newHouseListLastPopAdDate: String by LazyPreference("newHouseListLastPopAdDate", "", String::class.java)

    /**
     * Resets every stored value to its default, null or an empty string.
     */
    fun clearAll() {
        launchAdBean = null
        homeLastPopAdDate = ""
        saleListLastPopAdDate = ""
        rentListLastPopAdDate = ""
        newHouseListLastPopAdDate = ""
    }
}
