/*
 * Holds a composable lambda that shows the conversation screen with its title visible.
 */
package app.conversation

import androidx.compose.runtime.Composable

object ContentComposables {

  val content: (@Composable () -> Unit) = {
    conversationScreen(titleVisible = true)
  }
}
