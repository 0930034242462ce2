/*
 * Turns an AskBean into the four display strings a question row shows. One shared sample instance
 * stands in for placeholder beans, so callers can tell sample rows apart by identity.
 */
package app.ask.mine

import com.prisavex.online.data.bean.ask.AskBean

data class QuestionUiState(
    val question: String,
    val date: String,
    val status: String,
    val reason: String
) {

    /**
     * 是否为示例数据
     */
    val isSample: Boolean
        get() = this === sample

    companion object {

        /**
         * Single shared instance. isSample compares by reference, so an equal copy built elsewhere
         * is not treated as the sample.
         */
        private val sample = QuestionUiState(
            question = "东莞和深圳的公积金，可以在惠州贷款买房吗," +
                "东莞和深圳的公积金，可以在惠州贷款买房吗,东莞和深圳的公积金，可以在惠州贷款买房吗," +
                "东莞和深圳的公积金，可以在惠州贷款买房吗",
            date = "2021.11.01 14:45",
            status = "DISABLED",
            reason = "原因：内容含大量敏感词"
        )

        /**
         * 用于填充默认值
         */
        fun createSample() = sample

        /**
         * 对外使用
         */
        fun createFromModel(askBean: AskBean): QuestionUiState {
            // 占位数据使用示例状态
            if (askBean == AskBean.placeholder) {
                // Placeholder beans map to the shared sample rather than a new instance, which
                // keeps isSample true for them.
                return createSample()
            }
            return askBean.run {
                // Null bean fields become empty strings.
                QuestionUiState(title.orEmpty(), createTimeDesc.orEmpty(), status.orEmpty(), noPassReasonDesc.orEmpty())
            }
        }

    }

}
