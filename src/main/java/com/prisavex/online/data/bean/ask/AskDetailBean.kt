/*
 * Pairs a question with its answer, either of which may be absent; Placeholder leaves both null.
 */
package com.prisavex.online.data.bean.ask

import java.io.Serializable

data class AskDetailBean(
        val askAnswer: AskDetailAnswerBean? = null,
        val askQuestion: AskBean? = null
) : Serializable {
    companion object {
        val Placeholder = AskDetailBean()
    }
}
