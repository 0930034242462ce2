/*
 * Runs network calls on the IO dispatcher and turns any exception thrown by the call into an
 * ErrorResponse. apiCall and apiCallWithCache pass unsuccessful responses to a ResponseHandler
 * unless handleResponse is false; that handler is resolved lazily, once. apiCallWithCache first
 * checks its cache and skips the request when a successful response is stored under the key.
 */
package app.network

import app.util.resolve
import com.prisavex.online.base.network.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.base.CachedValueHolder2

/**
 * Resolved on first access only; every later call reuses the same handler.
 */
private val apiServiceLazy = lazy {
    resolve(ResponseHandler::class, null)
}

fun getApiService(): ResponseHandler {
    return apiServiceLazy.value
}

fun defaultApiService(): ResponseHandler {
    return getApiService()
}

/**
 * 调用一个网络接口，异常时返回 [ErrorResponse]
 *
 * @param handleResponse 是否处理非成功的基本 Response
 * @param block 网络请求接口
 */
suspend fun <T> apiCall(
    handleResponse : Boolean = true,
    block: suspend () -> ApiResponse<T>,
): ApiResponse<T> {
    return withContext(Dispatchers.IO) {
        val response: ApiResponse<T> = try {
            block()
        } catch (e: Throwable) {
            ErrorResponse(e)
        }

        // This runs after exceptions are wrapped, so failures thrown by block also reach the
        // handler.
        if (!response.isSuccess && handleResponse) {
            defaultApiService().handleResponse(response)
        }
        return@withContext response
    }
}

/**
 * 支持缓存的 API 调用，若缓存中存在成功的数据，则直接返回缓存的数据
 *
 * @param handleResponse 是否处理非成功的基本 Response
 * @param cache 用于缓存的容器
 * @param cacheKey 缓存容器对应的 Key
 * @param block 网络请求接口
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> apiCallWithCache(
    cache: CachedValueHolder2<ApiResponse<*>>,
    cacheKey: String,
    handleResponse : Boolean = true,
    block: suspend () -> ApiResponse<T>,
): ApiResponse<T> {
    val cachedValue = cache.cachedValue[cacheKey]
    // Only successful entries short-circuit the call; a stored failure leads to a new request.
    if (cachedValue?.isSuccess == true) {
        return cachedValue as ApiResponse<T>
    }
    return withContext(Dispatchers.IO) {
        val response: ApiResponse<T> = try {
            block()
        } catch (e: Throwable) {
            ErrorResponse(e)
        }

        if (!response.isSuccess && handleResponse) {
            defaultApiService().handleResponse(response)
        }
        // Failures are stored as well and overwrite the key, but they are never served from the
        // cache.
        cache.cachedValue.put(cacheKey, response)
        return@withContext response
    }
}


/**
 * 调用一个网络接口，不需要返回数据
 */
suspend fun apiCallWithoutResult(block: suspend () -> Unit) {
    return withContext(Dispatchers.IO) {
        try {
            block.invoke()
        } catch (t : Throwable) {
            // ignore
        }
    }
}
