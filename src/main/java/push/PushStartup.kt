/*
 * Async loader that turns JPush debug mode off, grants collection auth, initialises JPush, then
 * starts the registration-id upload.
 */
package push

import app.util.AppState
import app.util.AsyncLoader
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface

class PushStartup : AsyncLoader<Unit>() {
    override suspend fun onLoadAsync() {
        JPushInterface.setDebugMode(false)
        JCollectionAuth.setAuth(AppState.application, true)
        JPushInterface.init(AppState.application)
        init()
    }
}
