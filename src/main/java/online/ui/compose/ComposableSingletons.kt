/*
 * Keeps Compose lambdas as single shared instances so each composition reuses them rather than
 * creating new ones. One is a column body that shows the rent list, one is a list item with the
 * empty-search tip, and one is a list heading.
 */
package online.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.search.ui.emptySearchTip
import app.compose.ColorPalette

internal object ComposableSingletons {
    val nestScrollColumnLambda: @Composable ColumnScope.() -> Unit = {
        RentListContent()
    }

    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        emptySearchTip()
    }

    /**
     * The heading uses the bold 18sp title color, with 20dp start and 10dp top padding.
     */
    val itemTextLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "猜你喜欢",
            modifier = Modifier.padding(start = 20.dp, top = 10.dp),
            color = ColorPalette.textTitle,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
