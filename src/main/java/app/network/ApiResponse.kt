package app.network

/**
 * Covariant in T, so EmptyResponse, an ApiResponse<Nothing>, fits any ApiResponse<T>.
 *
 * The one response type of the app (network.ApiResponse and network.model.ApiResult are aliases of it).
 * isSuccess/isHttpOk are readable both as properties and as functions (isSuccess()); an
 * implementation overrides one of the two forms, the other one reads it. The property getters have
 * their own JVM names, so that both forms can exist; a class overriding a property repeats its
 * @get:JvmName.
 */
interface ApiResponse<out T> {
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean get() = isSuccess()
    fun data(): T
    fun dataOrNull(): T?
    fun code(): Int
    fun status(): String?
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("isHttpOkValue")
    val isHttpOk: Boolean get() = isHttpOk()
    fun msg(): String?

    fun isSuccess(): Boolean = isSuccess

    fun isHttpOk(): Boolean = isHttpOk
}
