/*
 * Maps an AskDetailBean into flat strings for display, using one shared EMPTY instance as the
 * no-data marker.
 */
package app.ask.mine

import com.prisavex.online.data.bean.ask.AskDetailBean

data class AnswerUIState(
    val question: String,
    val questionId: Long,
    val answer: String,
    val date: String,
    val status: String,
    val reason: String
) {

    /**
     * This is a reference check, so only the EMPTY instance itself counts; a copy or an
     * equal-valued instance returns false.
     */
    fun isEmpty(): Boolean {
        return this === EMPTY
    }

    companion object {

        fun getEmpty(): AnswerUIState {
            return EMPTY
        }

        /**
         * The placeholder bean maps to the shared EMPTY instance so that isEmpty holds for it. Any
         * other bean maps field by field: a null askQuestion or askAnswer gives empty strings and
         * a questionId of 0. For example, a bean with only askQuestion set yields that title with
         * an empty answer.
         */
        fun toUiState(answer: AskDetailBean): AnswerUIState {
            if (answer == AskDetailBean.Placeholder) {
                return getEmpty()
            }
            return AnswerUIState(
                question = answer.askQuestion?.title ?: "",
                questionId = answer.askAnswer?.questionId ?: 0,
                answer = answer.askAnswer?.content ?: "",
                date = answer.askAnswer?.createTimeDesc ?: "",
                status = answer.askAnswer?.status ?: "",
                reason = answer.askAnswer?.noPassReasonDesc ?: "",
            )
        }

        /**
         * Each call to isEmpty and getEmpty compares against or returns this single instance.
         */
        val EMPTY = AnswerUIState(
            question = "东莞和深圳的公积金，可以在惠州贷款买房吗,东莞和深圳的公积金，" +
                    " 可以在惠州贷款买房吗,东莞和深圳的公积金，可以在惠州贷款买房吗,东莞和深圳的公积金，可以在惠州贷款买房吗",
            questionId = 0,
            answer = "东莞和深圳的公积金，可以在惠州贷款买房吗,东莞和深圳的公积金，" +
                    " 可以在惠州贷款买房吗,东莞和深圳的公积金，可以在惠州贷款买房吗,东莞和深圳的公积金，可以在惠州贷款买房吗",
            date = "2021.11.01 14:45",
            status = "DISABLED",
            reason = "原因：内容含大量敏感词"
        )
    }
}
