/*
 * Turns a failure into an ApiResponse that is also a Throwable, so one object can serve as a
 * failed response or be thrown. The first constructor maps an exception to a code and message; the
 * second copies code, status and message from another response. isSuccess is always false and
 * data() always throws, so callers read code, status and msg.
 */
package com.prisavex.online.base.network

import androidx.annotation.Keep
import app.network.ApiResponse
import com.google.gson.JsonParseException
import java.io.IOException
import ui.base.getService

@Keep
class ErrorResponse: ApiResponse<Nothing>, Throwable {
    private var status: String? = null
    private var code: Int = 0
    private var msg: String? = null

    override fun data(): Nothing {
        throw NotImplementedError()
    }

    override fun status(): String? = status
    override fun code(): Int = code
    override fun msg(): String? = msg

    /**
     * HttpException keeps its HTTP code; IOException and any other exception leave code at 0, so
     * isHttpOk is false for them.
     */
    constructor(e: Throwable) {
        msg = when (e) {
            is retrofit2.HttpException -> {
                code = e.code()
                "网络异常(${code})"
            }
            is com.squareup.moshi.JsonDataException, is JsonParseException -> {
                // Code 200 keeps isHttpOk true for parse errors; the return leaves the constructor
                // before the when result is assigned, so the message set just below is the one
                // kept.
                code = 200
                msg = "数据解析异常"
                getService().onError(e)
                return
            }
            is IOException -> "网络异常"
            else -> e.message
        }
    }

    constructor(response: ApiResponse<*>) {
        code = response.code()
        status = response.status()
        msg = response.msg()
    }

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("isHttpOkValue")
    override val isHttpOk: Boolean
        get() = code == 200

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("isSuccessValue")
    override val isSuccess: Boolean
        get() = false

    override fun dataOrNull(): Nothing? = null
}
