/*
 * Holds the display-ready fields of one question-and-answer item, built from an AskDetailBean by
 * from or taken from the EMPTY sample. Missing nested parts of the bean become 0, false or an
 * empty string, so the UI never sees null.
 */
package ad.compose

import com.prisavex.online.data.bean.ask.AskDetailBean

data class AskItemUIState(
    val id: Long,
    val isEssence: Boolean,
    val name: String,
    val answerTag: String,
    val pictureUrl: String,
    val isBroker: Boolean,
    val question: String,
    val answer: String,
    val answerCount: Int,
){

    /**
     * Compares by identity, so only the EMPTY instance itself counts as a placeholder; a copy with
     * equal fields returns false.
     */
    fun isPlaceholder() = this === EMPTY

    companion object {
        /**
         * Each field falls back on its own: if askQuestion is null, id and answerCount become 0
         * and question is empty, while the answer fields may still be filled. isEssence is true
         * only for the exact string YES.
         */
        fun from(ask: AskDetailBean): AskItemUIState {
            return AskItemUIState(
                id = ask.askQuestion?.id ?: 0,
                isEssence = ask.askQuestion?.isQuintessence == "YES",
                name = ask.askAnswer?.fmtAnserName ?: "",
                answerTag = ask.askAnswer?.fmtanswerTag ?: "",
                pictureUrl = ask.askAnswer?.fmtAnswerPicUrl ?: "",
                isBroker = ask.askAnswer?.broker?.isEnable ?: false,
                question = ask.askQuestion?.title ?: "",
                answer = ask.askAnswer?.content ?: "",
                answerCount = ask.askQuestion?.answerCount ?: 0,
            )
        }

        // 占位用的示例数据
        val EMPTY = AskItemUIState(
            id = 0L,
            isEssence = true,
            name = "李小雨",
            answerTag = "经纪人",
            pictureUrl = "",
            isBroker = true,
            question = "楼市目前的真实情况是下跌了吗？楼市目前的",
            answer = "好的界面设计并不始于图片，而是始于对人的理解，比如人们喜欢什么，为什么人们会试用某种特定的软件，他们可能与之怎样交互",
            answerCount = 20
        )
    }
}
