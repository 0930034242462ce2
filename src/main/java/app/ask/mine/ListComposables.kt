/*
 * Composable slots for the Q&A tab list. The header slot ignores the index, and the status slot
 * chooses a screen by index.
 */
package app.ask.mine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.TabPosition

object ListComposables {
    val defaultContent: @Composable () -> Unit = { QaScreen() }

    val listItemsContent: @Composable (List<TabPosition>) -> Unit = {
        // DO NOTHING
    }

    val listItemContent: @Composable (Int, String, State<Float>) -> Unit = { _, item, offsetState ->
        QaHeader(item, offsetState)
    }

    /**
     * Index 0 shows QuestionScreen, and any other index, such as 1, shows AnswerScreen.
     */
    val listStatusContent: @Composable (Int, String) -> Unit = { index, _ ->
        if (index == 0) {
            QuestionScreen()
        } else {
            AnswerScreen()
        }
    }
}
