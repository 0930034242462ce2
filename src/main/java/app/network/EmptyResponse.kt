/*
 * One shared payload-less failed response: both flags are false, code is 0, and status and message
 * are null.
 */
package app.network

object EmptyResponse : ApiResponse<Nothing> {
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("isSuccessValue")
    override val isSuccess: Boolean = false

    /**
     * Throws instead of returning, so callers must go through dataOrNull() when they get this
     * response.
     */
    override fun data(): Nothing {
        throw NotImplementedError()
    }

    override fun dataOrNull(): Nothing? = null

    override fun code(): Int = 0

    override fun status(): String? = null

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("isHttpOkValue")
    override val isHttpOk: Boolean = false

    override fun msg(): String? = null
}
