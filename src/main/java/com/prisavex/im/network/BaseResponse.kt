package com.prisavex.im.network

import app.network.ApiResponse

/** The IM service's answer: status ("C0000" = success), message and the payload in result (the envelope of every backend answer here). */
data class BaseResponse<T>(
    val status: String?,
    val message: String?,
    val result: T?,
) : ApiResponse<T> {
    override fun isSuccess(): Boolean = status == "C0000"
    override fun isHttpOk(): Boolean = true
    override fun data(): T = result as T
    override fun dataOrNull(): T? = result
    override fun code(): Int = 200
    override fun status(): String? = status
    override fun msg(): String? = message
}
