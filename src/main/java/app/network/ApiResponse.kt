package app.network

/**
 * Covariant in T, so EmptyResponse, an ApiResponse<Nothing>, fits any ApiResponse<T>.
 */
interface ApiResponse<out T> {
    val isSuccess: Boolean
    fun data(): T
    fun dataOrNull(): T?
    fun code(): Int
    fun status(): String?
    val isHttpOk: Boolean
    fun msg(): String?
}
