/*
 * Wraps a status, message and possibly null result as an ApiResponse whose code is fixed at 200,
 * so isHttpOk is always true. Success depends only on status equalling C0000, even when result is
 * null; the second constructor takes status and message from another response and pairs them with
 * a new result.
 */
package com.prisavex.online.base.network

import androidx.annotation.Keep
import app.network.ApiResponse

@Keep
class NullableResponse<T>(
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
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("isSuccessValue")
    override val isSuccess: Boolean
        get() = status() == "C0000"

    constructor(response: ApiResponse<*>, result: T?) : this(status = response.status(), message = response.msg(), result = result)

    override fun dataOrNull(): T? = result
}
