/*
 * Holds two composable lambdas with a LazyItemScope receiver for lazy-list item slots. Because
 * they are vals of an object, callers reuse the same lambda instances. One shows the empty-search
 * tip; the other draws a fixed section title in the palette's title color.
 */
package residence.list.garden

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.search.ui.emptySearchTip

object ComposableSingletons {

    val itemContent: @Composable LazyItemScope.() -> Unit = {
        emptySearchTip()
    }
    val textContent: @Composable LazyItemScope.() -> Unit =
        {
            Text(
                "猜你喜欢",
                Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                ColorPalette.titleColor,
                18.sp,
                fontWeight = FontWeight.Medium
            )
        }
}
