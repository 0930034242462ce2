/*
 * Builds the HTTP stack: an OkHttp client whose connect and read timeouts both come from
 * NetworkConfig.timeoutSec and which carries the header interceptor, then a Retrofit instance on
 * that client with the environment's apiHost as base URL and Moshi conversion.
 */
package app.network

import app.util.moshi
import com.prisavex.online.base.config.EnvType
import com.prisavex.online.base.config.NetworkConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

fun createOkHttpClient(headerInterceptor: HeaderInterceptor): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(NetworkConfig.timeoutSec.toLong(), TimeUnit.SECONDS)
        .readTimeout(NetworkConfig.timeoutSec.toLong(), TimeUnit.SECONDS)
        .addInterceptor(headerInterceptor)
        .build()
}

fun createRetrofit(okHttpClient: OkHttpClient, envType: EnvType): Retrofit {
    val retrofit = Retrofit.Builder()
        .baseUrl(envType.apiHost)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    return retrofit
}
