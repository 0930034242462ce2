/*
 * Helpers for chat screens: adapting API responses, turning picked media into image bodies, and
 * formatting times, unread badges and message previews.
 */
package app.chat2

import android.text.SpannableStringBuilder
import app.network.ApiResponse
import com.prisavex.online.R
import app.util.appendWithSpans
import app.util.colorResSpan
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.HouseType
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.luck.picture.lib.entity.LocalMedia
import network.model.ApiResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Wraps the response instead of copying it; data() yields null whenever isSuccess() is false, so
 * callers get the payload only on success.
 */
fun <T> ApiResponse<out T?>.wrapResult(): ApiResult<T?> {
    val origin = this
    return object : ApiResult<T?> {
        override fun isHttpOk(): Boolean = origin.isHttpOk()
        override fun code(): Int = origin.code()
        override fun data(): T? = if (isSuccess()) origin.data() else null
        override fun dataOrNull(): T? = data() ?: null
        override fun isSuccess(): Boolean = origin.isSuccess()
        override fun status(): String? = origin.status()
        override fun msg(): String? = origin.msg()
    }
}

/**
 * Media with a null or blank path is dropped; the rest keep their order.
 */
fun List<LocalMedia>.toImages(): List<MessageBody.Image> {
    return asSequence()
        .mapNotNull { media ->
            media.path?.takeUnless { it.isBlank() }
        }
        .map { path ->
            MessageBody.Image(path, null, null)
        }
        .toList()
}

fun Long.formatTime(): String {
    val now = Calendar.getInstance(Locale.CHINA)
    val target = Calendar.getInstance(Locale.CHINA).apply {
        timeInMillis = this@formatTime
    }
    // Example: a timestamp from an earlier year shows yyyy-MM-dd HH:mm, an earlier day this year
    // shows MM-dd HH:mm, and today shows only HH:mm.
    return when {
        now[Calendar.YEAR] > target[Calendar.YEAR] -> {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))
        }
        now[Calendar.DAY_OF_YEAR] > target[Calendar.DAY_OF_YEAR] -> {
            SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(this))
        }
        else -> SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(this))
    }
}

/**
 * 150 gives "99+", 7 gives "7", and zero or negative counts give null.
 */
fun Int.formatUnreadCount(): String? {
    return when {
        this > 99 -> "99+"
        this > 0 -> toString()
        else -> null
    }
}

val VISIBLE_STATUSES = arrayOf(
    MessageStatus.READY_FAILURE,
    MessageStatus.COMPLIANCE_PASS
)

/** Statuses of a message that failed to go out: its row shows the failure/resend mark. */
val failedMessageStatuses = arrayOf(
    MessageStatus.READY_FAILURE
)

/**
 * String forms of four house types.
 */
val HOUSE_TYPE_NAMES = arrayOf(
    HouseType.SALE.toString(),
    HouseType.RENT.toString(),
    HouseType.NEWHOUSE.toString(),
    HouseType.AUCTION.toString()
)

/**
 * Wraps the text in square brackets and colors it with R.color.preview_tag.
 */
fun bracketText(text: String): CharSequence {
    return SpannableStringBuilder().appendWithSpans(
        "[$text]",
        colorResSpan(R.color.preview_tag)
    )
}

/**
 * A TEXT message previews its own text and needs a MessageBody.Text body, or the cast fails;
 * UNKNOWN returns a plain label; every other type gets a bracketed, colored label.
 */
fun previewText(messageType: MessageType, messageBody: MessageBody): CharSequence {
    val text = when (messageType) {
        MessageType.TEXT -> return (messageBody as MessageBody.Text).msg
        MessageType.IMAGE -> "\u56FE\u7247" // 图片
        MessageType.AUDIO -> "\u8BED\u97F3" // 语音
        MessageType.VIDEO -> "\u89C6\u9891" // 视频
        MessageType.FILE -> "\u6587\u4EF6" // 文件
        MessageType.HOUSE -> "\u623F\u6E90" // 房源
        MessageType.CARD -> "\u5361\u7247" // 卡片
        MessageType.UNKNOWN -> return "\u672A\u77E5\u7684\u6D88\u606F\u7C7B\u578B" // 未知的消息类型
    }
    return bracketText(text)
}
