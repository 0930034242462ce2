/*
 * A fragment that renders the conversation screen as its Compose content and turns off lazy
 * loading.
 */
package app.conversation

import androidx.compose.runtime.Composable

class ConversationFragment: com.prisavex.online.data.activity.ConversationListFragment()
{
  @Composable
  override fun Content()
  {
    conversationScreen()
  }
  override fun enableLazyLoad(): Boolean = false
}
