/*
 * Casts the chain to OkHttp's RealInterceptorChain, opens an exchange for its call, and proceeds
 * with the unchanged request on a copy that carries that exchange.
 */
package app.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

object BridgeInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        chain as RealInterceptorChain
        return chain.copy(exchange = chain.call.initExchange(chain)).proceed(chain.request())
    }

}
