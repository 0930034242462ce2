/*
 * Holds one ad: its picture URL, where tapping it leads, and a local cache file named from the
 * hash of that URL. forward() opens the target chosen by forwardType, then records an interaction
 * under the ad id.
 */
package com.prisavex.online.data.bean.ad

import android.graphics.drawable.Drawable
import app.preferences.PreferenceModel
import app.util.resolve
import com.prisavex.online.data.activity.WebArgs
import com.prisavex.online.data.activity.WebPage
import com.prisavex.online.data.preferences.AdPreference
import java.io.File
import navigation.Navigator
import repository.ExpandRepo

data class AdBean(
    val id: String? = null,
    //type of forward
    val forwardType: String? = null,
    // forward url
    val forwardUrl: String? = null,
    // forward app info
    val forwardUrlPrefix: String? = null,
    val forwardUrlSuffix: String? = null,
    // ad picture url
    val picUrl: String
) : PreferenceModel {
    @Transient
    var drawable: Drawable? = null
    @Transient
    val cacheFile: File = File(AdPreference.cacheRootFile, picUrl.hashCode().toString())
    @Transient
    val cacheUrl: String = if (cacheFile.exists()) cacheFile.absolutePath else picUrl

    fun forward() {
        // A null or unknown forwardType opens nothing, but the interaction is still recorded.
        when {
            forwardType == AdForwardType.APP.toString() -> {
                Navigator.openApp(forwardUrlPrefix ?: "", forwardUrlSuffix)
            }
            forwardType == AdForwardType.H5.toString() -> {
                Navigator.navigate(WebPage::class, WebArgs(forwardUrl ?: ""))
            }
        }

        resolve(ExpandRepo::class, null).insertAdInteraction(id)
    }
}
