/*
 * Describes one row of the ask list as display-ready text, flags, image URLs and an answer count.
 * It is built from an AskBean either plainly or with a search keyword highlighted. A single shared
 * placeholder instance stands in for AskBean.placeholder and is recognised by identity.
 */
package app.ask

import com.prisavex.online.data.bean.ask.AskBean
import app.compose.buildHighlightedString
import androidx.compose.ui.text.AnnotatedString

data class AskListItemUIState(
    val title: AnnotatedString,
    val isEssence: Boolean,
    val content: AnnotatedString,
    val urls: List<String>,
    val count: Int,
    val isTop: Boolean,
) {

    /**
     * Identity, not equality: a copy() of the placeholder or any equal-valued state returns false.
     */
    fun isPlaceholder(): Boolean = this === PLACEHOLDER

    companion object {

        private val PLACEHOLDER: AskListItemUIState = AskListItemUIState(
            title = AnnotatedString("期房什么时候交首付？"),
            isEssence = true,
            content = AnnotatedString("使用设计工具的好处在于，当这些项目材料同时呈现，能够帮助我们进行模式识别，并促进更多创新结合体的出现，这些是当资源隐藏分散在各种文件夹、笔记本和幻灯片里时难以实现的"),
            urls = listOf(
                "https://image1.cdn.example/test/user/832a83b9a0ed4207801e52ab81ebe0dd.png",
                "https://c-ssl.duitang.com/uploads/blog/202103/20/20210320075838_6c6f9.jpeg",
                "https://test-image.cdn.example/test/user/310bef48460d4d42b1a99b69db868740.jpg",
            ),
            count = 20,
            isTop = true
        )

        fun fromAskBean(askBean: AskBean): AskListItemUIState {
            // Equality with AskBean.placeholder maps to the shared instance, so isPlaceholder()
            // later returns true for the result.
            if (askBean == AskBean.placeholder) {
                return placeholder()
            }
            // Null title and answer text become empty strings and null pictures an empty list; the
            // flags are true only for the exact string YES, so null or lowercase values give
            // false.
            return AskListItemUIState(
                title = AnnotatedString(askBean.title.orEmpty()),
                isEssence = askBean.isQuintessence == "YES",
                content = AnnotatedString(askBean.lastAnswerContent.orEmpty()),
                urls = askBean.headerPics.orEmpty(),
                count = askBean.answerCount,
                isTop = askBean.isTop == "YES"
            )
        }

        fun fromAskBeanWithKeyword(askBean: AskBean, keyword: String): AskListItemUIState {
            // Unlike fromAskBean, no placeholder check is made, and isTop is always false.
            return AskListItemUIState(
                title = askBean.title.buildHighlightedString(keyword),
                isEssence = askBean.isQuintessence == "YES",
                content = askBean.lastAnswerContent.buildHighlightedString(keyword),
                urls = askBean.headerPics.orEmpty(),
                count = askBean.answerCount,
                isTop = false,
            )
        }

        fun placeholder(): AskListItemUIState {
            return PLACEHOLDER
        }

    }

}
