package app.ask

import androidx.compose.runtime.Composable

object AskComposables {

    /**
     * Entry content for this section, showing the ask home screen.
     */
    val content: @Composable () -> Unit = {
        showAskHome()
    }

}
