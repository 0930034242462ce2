package network

/**
 * Common result shape; apiCall returns an ErrorResponse through it when block throws.
 */
interface ApiResponse<T> {
    fun code(): Int
    fun msg(): String
    fun status(): String
    fun data(): T?
    fun isSuccess(): Boolean
    fun isHttpOk(): Boolean
}
