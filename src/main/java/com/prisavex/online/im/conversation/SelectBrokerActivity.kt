/*
 * Lets the user pick a conversation from the list and hands the chosen linkmanId back to the
 * caller. The list's title filter depends on the message body in the arguments: only a House body
 * whose houseType equals HouseType.NEWHOUSE.name gives a non-null title.
 */
package com.prisavex.online.im.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import app.compose.ColorPalette
import app.compose.TitleBar
import app.compose.setActivityContent
import app.conversation.ConversationList
import app.util.setResultAndFinish
import ui.base.RefreshListener
import app.state.EventTracker
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BusinessModule
import com.prisavex.im.type.HouseType
import com.prisavex.im.type.UserType
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.SelectBrokerArgs
import ui.base.BaseArgsActivity

/**
 * 选择会话
 */
@PageView(page = EventTracker.Page2.ChatSelectBrokerPage)
class SelectBrokerActivity : BaseArgsActivity<SelectBrokerArgs>(), RefreshListener {
  /**
   * Lazy, so args is first read when initView passes the title to ConversationList. For a matching
   * House body it joins BusinessModule.K and UserType.A with a hyphen; any other body gives null.
   */
  private val brokerTitle: String? by lazy {
    if (args.messageBody is MessageBody.House) {
      val body = args.messageBody as MessageBody.House
      if (body.houseType == HouseType.NEWHOUSE.name) {
        return@lazy "${BusinessModule.K}-${UserType.A}"
      }
    }
    null
  }

  override fun initView() {
    setActivityContent {
      Column(modifier = Modifier.background(ColorPalette.pageBackground)) {
        TitleBar("选择经纪人")
        ConversationList(showHeader = false, title = brokerTitle) {
          // A click on an item gives its linkmanId to setResultAndFinish.
          setResultAndFinish(it.linkmanId)
        }
      }
    }
  }
}
