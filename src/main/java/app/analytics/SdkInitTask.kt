package app.analytics

import app.util.AppState
import app.util.AsyncLoader
import app.util.resolve
import com.prisavex.online.base.config.EnvType
import com.prisavex.online.data.preferences.DevicePreference
import com.umeng.commonsdk.UMConfigure

/**
 * Starts the statistics SDK with the environment's app key and the app's channel, after the
 * pre-init PrisaVexApp runs on every start. The channel is also kept for the device report.
 */
class SdkInitTask : AsyncLoader<Unit>() {
    override suspend fun onLoadAsync() {
        DevicePreference.channel = SdkInit.channel
        UMConfigure.init(
            AppState.application,
            resolve<EnvType>().UMAppKey,
            SdkInit.channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
    }
}
