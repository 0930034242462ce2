/*
 * Supplies two SearchBean renderers: itemContent draws a SearchSimpleItemCard with an empty
 * keyword, and placeholderContent draws nothing.
 */
package search.ui

import androidx.compose.runtime.Composable
import com.prisavex.online.data.bean.main.SearchBean

public object SearchItemComposables {
    public val itemContent: @Composable (SearchBean) -> Unit
            = { searchBean ->
        SearchSimpleItemCard(
            keyword = "",
            item = searchBean
        )
    }
    public val placeholderContent: @Composable (SearchBean) -> Unit
            = {

    }
}
