/*
 * Same shape as NullableResponse but for a non-null type parameter: code is fixed at 200, and
 * success needs status C0000 and a result that is not null. The second constructor reuses another
 * response's status and message with a given result.
 */
package com.prisavex.online.base.network

import androidx.annotation.Keep
import app.network.ApiResponse

@Keep
class Response<T : Any>(
    val status: String? = null,
    val message: String? = null,
    val result: T? = null
) : ApiResponse<T> {

    override fun code(): Int = 200

    override fun status(): String? = status
    override fun msg(): String? = message
    override fun data(): T = result as T
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("isHttpOkValue")
    override val isHttpOk: Boolean
        get() = true

    constructor(response: ApiResponse<*>, result: T) : this(response.status(), response.msg(), result)

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("isSuccessValue")
    override val isSuccess: Boolean
        get() = status() == "C0000" && result != null

    override fun dataOrNull(): T? = result
}
