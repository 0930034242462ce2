package app.di

import app.glue.CrashReporter
import app.glue.CurrentPageResolver
import app.glue.EnvProvider
import app.glue.LogoutOnExpiredHandler
import app.network.CallFactoryProvider
import app.network.HeaderInterceptor
import app.network.ResponseHandler
import app.state.SearchStateHolder
import com.prisavex.online.GlobalMoshiFactory
import com.prisavex.online.base.config.EnvType
import org.koin.core.module.Module
import org.koin.dsl.module
import ui.base.ErrorListener

/**
 * The app's glue module: the environment EnvProvider chooses and the app's implementations of
 * the interfaces the base layer resolves (headers, response handling, errors, Moshi, page state).
 */
object DiRegistry {
    @JvmStatic
    fun registryOf(provider: EnvProvider): Module = module {
        single<EnvType> { provider.resolveEnvType() }
        single<HeaderInterceptor> { app.glue.HeaderInterceptor() }
        single<ResponseHandler> { LogoutOnExpiredHandler() }
        single<ErrorListener> { CrashReporter() }
        single<CallFactoryProvider> { GlobalMoshiFactory() }
        single<SearchStateHolder> { CurrentPageResolver() }
    }
}
