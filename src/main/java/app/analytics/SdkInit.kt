package app.analytics

import android.content.pm.PackageManager
import app.util.AppState

/**
 * The app's distribution facts the SDKs and reports share.
 */
object SdkInit {
    /** The distribution channel, from the manifest's UMENG_CHANNEL meta-data. */
    val channel: String by lazy {
        AppState.application.packageManager
            .getApplicationInfo(AppState.application.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL").orEmpty()
    }

    /** The platform name that goes in front of event extras. */
    const val platform = "ANDROID"
}
