package app.network

import ag.w_2

object EmptyResponse : ApiResponse<Nothing> {
    override val isSuccess: Boolean = false

    override fun data(): Nothing {
        // data() always throws here; dataOrNull returns null instead.
        throw w_2()
    }

    override fun dataOrNull(): Nothing? = null

    override fun code(): Int = 0

    override fun status(): String? = null

    override val isHttpOk: Boolean = false

    override fun msg(): String? = null
}
