/*
 * Sets up the application. It registers the session-tracking lifecycle callbacks, initializes the
 * IM notifier, and pre-initializes the analytics SDK with the environment's key and channel. If
 * DevicePreference is already initialized, it then launches the third-party loaders in a
 * coroutine; otherwise they wait for initAsync.
 */
package com.prisavex.online

import app.analytics.SdkInit
import app.analytics.SdkInitTask
import app.auth.LoginStateLoader
import app.chat2.ImStartupTask
import app.glue.ImNotifier
import app.map.search.MapSearchStartup
import app.util.AsyncLoader
import app.util.resolve
import app.util.scope
import com.prisavex.online.base.config.EnvType
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.data.preferences.isInitialized
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.launch
import navigation.RouterProxyLoader
import push.PushStartup
import ui.base.BaseApplication

class PrisaVexApp : BaseApplication() {
  override fun initExtra() {
    registerLifecycleCallbacks()
    ImNotifier.init()

    // The environment is resolved here, so the analytics app key follows the configured EnvType.
    val envType = resolve<EnvType>()
    UMConfigure.preInit(this, envType.UMAppKey, SdkInit.channel)

    when {
      DevicePreference.isInitialized() -> {
        scope.launch {
          initThirdLib()
        }
      }
    }
  }

  fun registerLifecycleCallbacks() {
    registerActivityLifecycleCallbacks(ActivityTracker())
  }

  /**
   * Starts the third-party libraries without waiting for them; WelcomeActivity calls it once the
   * user has agreed to the privacy terms. A loader that has already run is not run again.
   */
  fun initAsync() {
    scope.launch {
      initThirdLib()
    }
  }

  suspend fun initThirdLib() {
    val initTasks = arrayOf<AsyncLoader<*>>(
      resolve<RouterProxyLoader>(),
      resolve<SdkInitTask>(),
      resolve<LoginStateLoader>(),
      resolve<ImStartupTask>(),
      resolve<PushStartup>(),
      resolve<MapSearchStartup>()
    )
    // Loaders are awaited strictly in array order, each only after the previous await has
    // returned.
    for (task in initTasks) {
      task.await()
    }
  }
}
