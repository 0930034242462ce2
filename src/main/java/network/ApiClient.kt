/*
 * Builds the Retrofit client for network calls. createRetrofit points it at KSdkImpl.host, gives
 * it a new OkHttpClient with 20-second connect and read timeouts, and parses bodies with the
 * shared Gson reached through ApiClient.
 */
package network

import app.chat.repository.KSdkImpl
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The IM code reaches the shared Gson as gson or ApiClient.gson; the instance is app.util.gson.
 */
val gson: Gson get() = app.util.gson

object ApiClient {
    val gson: Gson get() = app.util.gson
}

fun createHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
}

fun createRetrofit(): Retrofit {
    // Each call builds its own OkHttpClient through createHttpClient.
    return Retrofit.Builder()
        .baseUrl(KSdkImpl.host)
        .client(createHttpClient())
        .addConverterFactory(GsonConverterFactory.create(ApiClient.gson))
        .build()
}
