/*
 * Provides ready-made composable lambdas that other screens can drop in as content slots for the
 * conversation list: sample header rows, placeholder rows, a login gate, an empty-state tip and a
 * divider label. Each one is a value, not a function, so it can be passed as-is. The ColumnScope
 * or LazyItemScope receiver means each must be invoked inside that layout. In the divider label,
 * two spacers of equal weight sit on either side of the text, so the text stays centred at any row
 * width.
 */
package app.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import app.auth.LoginGate
import app.auth.buildLoginRequest
import navigation.Navigator
import app.compose.ColorPalette
import app.compose.EmptyDataPlaceholder

/**
 * None of these lambdas reads any state; each one draws fixed content or delegates to another
 * composable.
 */
object ConversationComposables {

  // Sample conversation rows filled with fixed data
  val headerContent: (@Composable () -> Unit) = {

    Column {

      // The sample rows pass unreadCount as a finished string, so they skip the formatUnreadCount
      // step that the ConversationRes constructor applies.
      ConversationItemRow(
        ConversationItem(
          linkmanId = "",
          linkmanPhotoUrl = null,
          linkmanName = "",
          time = "",
          content = AnnotatedString("您好，张三很高兴为您服务"),
          unreadCount = "9",
          showFailure = false,
        )
      )

      // The empty text uses defaultTextStyle, the same span that buildContent gives to non-text
      // previews such as images.
      ConversationItemRow(
        ConversationItem(
          linkmanId = "",
          linkmanPhotoUrl = null,
          linkmanName = "",
          time = "",
          content = AnnotatedString("", ConversationItem.defaultTextStyle),
          unreadCount = "99+",
          showFailure = false,
        )
      )

      // This is the only sample with showFailure set, so the header also shows the failed-message
      // case.
      ConversationItemRow(
        ConversationItem(
          linkmanId = "",
          linkmanPhotoUrl = null,
          linkmanName = "",
          time = "",
          content = AnnotatedString("您好，这周有时间看房吗"),
          unreadCount = "99",
          showFailure = true,
        )
      )
    }
  }

  val placeholderContent: (@Composable ColumnScope.() -> Unit) = {
    showPlaceholderRows()
  }

  /**
   * Clicking the gate builds a login request tagged with the Attention source and the LOGIN
   * module.
   */
  val attentionContent: (@Composable ColumnScope.() -> Unit) = {
    LoginGate(
      onClick = {
        Navigator.buildLoginRequest(
          LoginFromEnum.Attention,
          RegisterModuleEnum.LOGIN,
        )
      },
    )
  }

  /**
   * Fills the column with an empty-data placeholder that carries a fixed tip string.
   */
  val emptyMessageContent: (@Composable ColumnScope.() -> Unit) = {
    EmptyDataPlaceholder(
      tips = "暂无会话消息，去看看房吧～",
    )
  }

  // Centered label between two divider lines
  val conversationItemContent: (@Composable LazyItemScope.() -> Unit) = {
    Row(

      modifier = Modifier
        .background(
          color = ColorPalette.color90,
        )
        .padding(
          horizontal = 12.dp,
          vertical = 19.dp,
        ),

      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start,

      content = {

        Spacer(
          Modifier
            .weight(1f)
            .width(0.5.dp)
            .background(ColorPalette.color33)
        )

        Text(
          text = "",
          modifier = Modifier
            .padding(
              horizontal = 12.dp
            ),
          color = ColorPalette.color30,
          fontSize = 12.sp,
        )

        Spacer(
          Modifier
            .weight(1f)
            .width(0.5.dp)
            .background(ColorPalette.color33)
        )
      },

      )
  }
}
