package app.network

/**
 * 处理 API 请求失败的响应
 */
interface ResponseHandler {
    /**
     * apiCall calls this only for unsuccessful responses when handleResponse is true.
     */
    suspend fun handleResponse(response: ApiResponse<Any?>)
}
