/*
 * OkHttp interceptor type that createOkHttpClient installs on the client it builds.
 */
package app.network

import okhttp3.Interceptor

interface HeaderInterceptor : Interceptor
