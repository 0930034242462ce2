/*
 * OkHttp interceptor that stamps every outgoing request with client identity, device, location and
 * session headers before passing it down the chain.
 */
package app.glue

import app.util.screenHeight
import app.util.screenWidth
import app.util.userAgent
import app.util.versionName
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.data.preferences.UserPreference
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : app.network.HeaderInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .header("X-SOURCE-PLATFORM", "ANDROID")
            .header("X-SOURCE-VERSION", "v$versionName")
            .header("X-SOURCE-CITY", CityEntity.city)
            .header("X-APP-DEVID", DevicePreference.uuid.orEmpty())
            .header("X-APP-TOKEN", UserPreference.token.orEmpty())
            .header("X-RECOMMEND", DevicePreference.recommend.toString())
            .header("X-RESOLUTION", "${screenWidth}x${screenHeight}")
            .header("X-PLATFORM", "ANDROID")
            .header("X-CLIENT-ID", DevicePreference.uuid.orEmpty())
            .header("X-VERSION", "v1.0.0")
            .header("X-PRODUCT", "ONLINE_APP")

        // The original headers are copied last, and header() overwrites rather than appends, so a
        // header the caller set replaces the default of the same name.
        chain.request().headers.forEach { (key, value) ->
            request.header(key, value)
        }

        return chain.proceed(request.build())
    }
}
