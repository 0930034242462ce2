/*
 * Declares a Koin module for the HTTP stack: an OkHttpClient singleton built with a
 * HeaderInterceptor, an API service singleton built from that client and an EnvType, and a
 * RouterProxyLoader also resolvable as AsyncLoader.
 */
package app.di

import ui.base.NetworkModule
import com.prisavex.online.base.config.EnvType
import navigation.RouterProxyLoader
import app.network.HeaderInterceptor
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import app.util.AsyncLoader

object HttpModule {
    class HttpModuleInit private constructor() : Function1<Module, Unit> {
        override fun invoke(module: Module) {
            registerDefinitions(module = module)
        }

        companion object {
            val instance = HttpModuleInit()
        }

        fun registerDefinitions(module: Module) {
            // One NetworkModule instance is captured and shared by both provider lambdas below.
            val networkModule = NetworkModule()
            module.single {
                networkModule.provideOkHttpClient(get<HeaderInterceptor>())
            }
            // Resolving the service first resolves the OkHttpClient singleton above.
            module.single {
                networkModule.provideApiService(
                    get<OkHttpClient>(),
                    get<EnvType>())
            }
            // 启动时即创建
            module.single(createdAtStart = true) { RouterProxyLoader() } bind AsyncLoader::class
        }
    }

    /**
     * The definition-level createdAtStart on RouterProxyLoader takes precedence over this
     * module-wide false, so only that loader is built when Koin starts.
     */
    private val module: Module = module(createdAtStart = false, moduleDeclaration = HttpModuleInit.instance)

    /**
     * Returns the same module object on each call.
     */
    @JvmStatic
    fun getModule(networkModule: NetworkModule): Module {
        return module
    }
}
