/*
 * Holds one answer to a question and derives the display name, picture and author tag from the
 * broker if present, else from the user.
 */
package com.prisavex.online.data.bean.ask

import com.prisavex.online.data.bean.broker.BrokerBean

data class AskDetailAnswerBean(
        val broker: BrokerBean? = null,
        val content: String? = null,
        val createTimeDesc: String? = null,
        val isRecommend: String? = null,
        val noPassReasonDesc: String? = null,
        val questionId: Long = 0L,
        val questionTitle: String? = null,
        val status: String? = null,
        val statusDesc: String? = null,
        val user: User? = null) {


    // Prefers the broker's value, falling back to the user's, then to an empty string
    val fmtAnserName: String
        get() = broker?.name ?: user?.name ?: ""

    val fmtAnswerPicUrl: String
        get() = broker?.pictureUrl ?: user?.pictureUrl ?: ""

    /**
     * A broker that is present but not enabled gets the user label, the same as having no broker.
     */
    val fmtanswerTag: String
        get() = if (broker != null && broker.isEnable) "经纪人" else "热心用户"

    companion object {
        /**
         * All-null instance, so its derived fields yield empty strings and the user label.
         */
        val Placeholder = AskDetailAnswerBean()
    }

    data class User(
            val name: String? = null,
            val pictureUrl: String? = null
    )
}
