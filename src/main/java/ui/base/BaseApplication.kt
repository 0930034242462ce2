/*
 * Application base that initialises shared services in the main process only. onCreate calls
 * initLibraries, initDependencyInjection, initPlugins, initLogger and then the subclass's
 * initExtra, in that order. initLibraries runs first because it assigns the global application
 * that later steps may read.
 */
package ui.base

import android.app.Application
import app.devtools.DevTools
import app.util.ActivityStackTracker
import app.util.KoinModule
import app.util.application
import app.util.isDevEnv
import app.util.isMainProcess
import coil.Coil
import coil.ImageLoader
import java.util.ServiceLoader
import org.koin.core.context.startKoin

abstract class BaseApplication : Application() {

    open fun initLibraries() {
        application = this
        registerActivityLifecycleCallbacks(ActivityStackTracker())
    }

    fun initLogger() {
        Coil.setImageLoader(
            ImageLoader.Builder(this)
                .crossfade(200)
                .build()
        )
    }

    fun initDependencyInjection() {
        // The modules come from every KoinModule implementation that ServiceLoader finds, each
        // contributing its scope.
        startKoin {
            modules(ServiceLoader.load(KoinModule::class.java)
                .toList()
                .map { it.scope }
            )
        }
    }

    fun initPlugins() {
        if (isDevEnv) {
            DevTools().install()
        }
    }

    abstract fun initExtra()

    override fun onCreate() {
        super.onCreate()
        if (isMainProcess) {
            initLibraries()
            initDependencyInjection()
            initPlugins()
            initLogger()
            initExtra()
        }
    }

}
