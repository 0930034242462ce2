/*
 * Composable slot that renders QaScreen with no arguments.
 */
package app.ask.mine

import androidx.compose.runtime.Composable

object AnswerComposables {
    val content: @Composable () -> Unit = { QaScreen() }
}
