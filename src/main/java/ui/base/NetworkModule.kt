/*
 * Builds the OkHttp client and Retrofit instance by passing a header interceptor and environment
 * type to createOkHttpClient and createRetrofit.
 */
package ui.base

import app.util.ServiceRegistry
import app.di.getModule
import app.network.HeaderInterceptor
import app.network.createOkHttpClient
import app.network.createRetrofit
import app.util.ScopeOwner
import com.prisavex.online.base.config.EnvType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class NetworkModule : ScopeOwner {

    fun provideOkHttpClient(headerInterceptor: HeaderInterceptor): OkHttpClient {
        return createOkHttpClient(headerInterceptor)
    }
    /**
     * Returns the Retrofit instance built for envType, not a service.
     */
    fun provideApiService(okHttpClient: OkHttpClient, envType: EnvType): Retrofit {
        return createRetrofit(okHttpClient, envType)
    }

    /**
     * This is a getter, so getModule() runs on every access, not once.
     */
    override val scope: ServiceRegistry
        get() = getModule()
}
