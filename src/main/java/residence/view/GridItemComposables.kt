/*
 * Wraps GridItemContent.ItemContent as a BoxScope lambda; with() brings that member extension into
 * scope to call it.
 */
package residence.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object GridItemComposables{
    val content: @Composable BoxScope.(Pair<FurnitureType, Boolean>) -> Unit = { item: Pair<FurnitureType, Boolean> ->
        with(GridItemContent) {
            ItemContent(item)
        }
    }
}
