/*
 * Turns an AskBean into the flat, non-null fields a question detail screen displays, and keeps one
 * shared placeholder state for use before real data exists. fromAskBean hands back that exact
 * placeholder object when given AskBean.placeholder. Because of that, isPlaceholder can compare by
 * identity and tell it apart from any real state, even one with equal fields.
 */
package ask

import com.prisavex.online.data.bean.ask.AskBean

data class AskDetailUIState(
    val id: Long,
    val title: String,
    val isEssence: Boolean,
    val tags: List<String>,
    val content: String,
    val author: String,
    val publishTime: String,
    val count: Int,
) {


    companion object {

        private val PLACEHOLDER: AskDetailUIState = AskDetailUIState(
            id = 0,
            title = "期房什么时候交首付？",
            isEssence = true,
            tags = listOf(
                "期房",
                "买房避坑",
                "税费政策"
            ),
            content = "使用设计工具的好处在于，当这些项目材料同时呈现，能够帮助我们进行模式识别，并促进更多创新结合体的出现，这些是当资源隐藏分散在各种文件夹、笔记本和幻灯片里时难以实现的",
            author = "看房用户",
            publishTime = "2022.06.02 14:35",
            count = 0,
        )

        val placeholder: AskDetailUIState
            get() = PLACEHOLDER

        /**
         * Null title, desc and createTimeDesc become empty strings, and null labelNames becomes an
         * empty list. isEssence is true only for the exact string "YES", so "yes" or null give
         * false.
         */
        fun fromAskBean(askBean: AskBean): AskDetailUIState {
            // This uses equals, so any bean equal to AskBean.placeholder maps to the shared
            // placeholder rather than to a converted copy.
            return if (askBean == AskBean.placeholder) {
                placeholder
            } else {
                AskDetailUIState(
                    id = askBean.id,
                    title = askBean.title ?: "",
                    isEssence = askBean.isQuintessence == "YES",
                    content = askBean.desc ?: "",
                    tags = askBean.labelNames ?: emptyList(),
                    count = askBean.answerCount,
                    // The author is always shown as a generic user label
                    author = "看房用户",
                    publishTime = askBean.createTimeDesc ?: ""
                )
            }
        }
    }

    /**
     * This checks identity, not equality: a copy() of the placeholder, or a state built with the
     * same values, returns false.
     */
    val isPlaceholder: Boolean
        get() = this === PLACEHOLDER

    override fun toString(): String {
        return "AskDetailUIState(id=$id, title=$title, isEssence=$isEssence, " +
                "tags=$tags, content=$content, author=$author, publishTime=$publishTime, count=$count)"
    }
}
