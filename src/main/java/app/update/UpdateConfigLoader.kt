/*
 * Loads the update config from MainRepo for the SdkInit channel, giving null when no data comes
 * back. Constructing the loader also creates the update notification channel.
 */
package app.update

import app.analytics.SdkInit
import com.prisavex.online.data.bean.UpdateConfigBean
import repository.MainRepo
import app.util.AsyncLoader
import app.util.resolve

class UpdateConfigLoader : AsyncLoader<UpdateConfigBean?>() {

    init {
        createNotificationChannel()
    }

    override suspend fun onLoadAsync(): UpdateConfigBean? {
        return resolve(MainRepo::class, null)
            .checkAppUpdate(SdkInit.channel)
            .dataOrNull()
    }

}
