/*
 * Composable with an empty body, so calling it emits no UI.
 */
package residence.view

import androidx.compose.runtime.Composable

object EmptyPreviewContent{
    @Composable
    fun Preview(){

    }
}
