/*
 * Models one conversation row as display-ready values that the UI can render without further
 * formatting. The secondary constructor maps a ConversationRes: it resizes the photo URL, formats
 * the time and unread count, and flags failed statuses. It then turns the last message into
 * preview text through the companion's buildContent. The source object is kept in rawData, which
 * stays null when a row is built directly from values, as the sample rows are.
 */
package app.conversation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import app.chat2.formatTime
import app.chat2.formatUnreadCount
import com.prisavex.im.bean.ConversationRes
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.CardType
import com.prisavex.im.type.MessageType
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import app.chat2.failedMessageStatuses
import app.util.applyImageSize
import app.compose.ColorPalette

class ConversationItem(
  val linkmanId:String,
  val linkmanPhotoUrl: String?,
  val linkmanName: String,
  val time: String,
  val content: AnnotatedString,
  val unreadCount: String?,
  val showFailure: Boolean,
  val rawData: ConversationRes? = null,
)
{

  /**
   * A null linkmanName becomes an empty string. showFailure is true only when the message status
   * appears in failedMessageStatuses.
   */
  constructor(
    item: ConversationRes,
  ): this(
    linkmanId = item.linkmanId,
    linkmanPhotoUrl = item.linkmanPhotoUrl.applyImageSize(ImgSizeEnum.SZ_F100_100.size),
    linkmanName = item.linkmanName ?: "",
    time = item.lastFromTime.formatTime(),
    content = buildContent(
      messageBody = item.getMessageBody(),
      messageType = item.getMessageType(),
    ),
    showFailure = item.getMessageStatus() in failedMessageStatuses,
    unreadCount = item.unreadCount.formatUnreadCount(),
    rawData = item,
  )

  companion object
  {

    // A shared span that draws non-text previews in color68, while plain text messages carry no
    // span.
    val defaultTextStyle = SpanStyle(
      color  = ColorPalette.color68,
    )

    private fun buildContent(
      messageBody: MessageBody?,
      messageType: MessageType,
    ): AnnotatedString
    {

      // Every MessageType case is listed, so the when covers all cases without an else branch.
      return when (messageType)
      {

        MessageType.TEXT ->
        {

          // The cast assumes the body matches the TEXT type; a null or non-Text body makes it
          // throw.
          val um = messageBody as MessageBody.Text

          AnnotatedString(um.msg)
        }

        MessageType.IMAGE -> AnnotatedString("", defaultTextStyle)
        MessageType.AUDIO -> AnnotatedString("", defaultTextStyle)
        MessageType.VIDEO -> AnnotatedString("", defaultTextStyle)
        MessageType.FILE -> AnnotatedString("", defaultTextStyle)

        MessageType.HOUSE -> AnnotatedString("", defaultTextStyle)

        MessageType.CARD ->
        {

          // The cast assumes the body matches the CARD type; a null or non-Card body makes it
          // throw.
          val card = messageBody as MessageBody.Card

          // The card type string is compared with the enum's toString form. Matching GARDEN_MANUAL
          // cards get the gray span, and all other cards stay unstyled.
          if (card.type == CardType.GARDEN_MANUAL.toString())
          {
            AnnotatedString("", defaultTextStyle)
          }
          else
          {
            AnnotatedString("")
          }
        }

        // Unknown types fall back to a fixed label instead of an empty preview.
        MessageType.UNKNOWN -> AnnotatedString("未知的消息类型")

      }
    }
  }
}
