package ask

import com.prisavex.online.data.bean.ask.AskDetailAnswerBean

/**
 * One answer card of the question detail ([MessageItem]): who answered, the tag, the text and the
 * time; [highlighted] (an enabled broker) shows the chat, call and ask buttons; [loading] while it
 * is the placeholder answer.
 */
data class MessageUiState(
    val avatar: String,
    val userName: String,
    val tag: String,
    val highlighted: Boolean,
    val content: String,
    val replyTime: String,
    val recommended: Boolean,
    val loading: Boolean,
) {
    companion object {
        fun from(answer: AskDetailAnswerBean) = MessageUiState(
            avatar = answer.fmtAnswerPicUrl,
            userName = answer.fmtAnserName,
            tag = answer.fmtanswerTag,
            highlighted = answer.broker?.isEnable == true,
            content = answer.content.orEmpty(),
            replyTime = answer.createTimeDesc.orEmpty(),
            recommended = answer.isRecommend == "YES",
            loading = answer === AskDetailAnswerBean.Placeholder,
        )
    }
}
