/*
 * Holds an empty composable row slot for title content, which draws nothing.
 */
package app.entrust.detail

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

object TitleComposables {

    val titleContent: @Composable (RowScope.() -> Unit) = {
    }
}
