/*
 * Pairs a question id with content; both are required and have no defaults.
 */
package com.prisavex.online.data.bean.ask

data class TalvoVikReq(
        val questionId: Long,
        val content: String
)
