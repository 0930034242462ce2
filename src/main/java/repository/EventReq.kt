/*
 * Holds one queued analytics event: its codes, page names and mutable params.
 */
package repository

data class EventReq(
    val eventCode: String,
    val page: String,
    val referer: String,
    val module: String,
    val params: MutableMap<String, Any?>
)
