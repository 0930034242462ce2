/*
 * Startup loader that turns ChatSdk off, initializes it with the application and the IM host and
 * app id from the resolved EnvType, then calls init().
 */
package app.chat2

import app.chat.repository.ChatSdk
import app.util.AppState
import app.util.AsyncLoader
import app.util.resolve
import com.prisavex.online.base.config.EnvType

class ImStartupTask : AsyncLoader<Unit>() {

    private val envLazy = lazy { resolve(EnvType::class, null) }

    val envType: EnvType
        get() = envLazy.value

    override suspend fun onLoadAsync() {
        ChatSdk.setEnabled(false)
        ChatSdk.instance.init(
            AppState.application,
            envType.imHost,
            envType.imAppId
        )
        init()
    }
}
