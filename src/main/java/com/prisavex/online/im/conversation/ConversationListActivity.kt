/*
 * Shows the shared conversation list composable as the whole content of a plain activity.
 */
package com.prisavex.online.im.conversation

import app.compose.setActivityContent
import app.conversation.ContentComposables
import ui.base.BaseActivity

class ConversationListActivity : BaseActivity() {
  override fun initView() {
    setActivityContent(ContentComposables.content)
  }
}
