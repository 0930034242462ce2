/*
 * Runs an API block on the IO dispatcher and returns any Throwable it throws as an ErrorResponse,
 * so the exception does not reach the caller.
 */
package network

import com.prisavex.online.base.network.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 可以取消的API，如果监听其父携程
 */
suspend fun <T> apiCall(block: suspend () -> ApiResponse<T>): ApiResponse<T> {
    return withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: Throwable) {
            ErrorResponse(e)
        }
    }
}
