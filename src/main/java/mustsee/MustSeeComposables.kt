/*
 * Provides two lazy-list item bodies as values: a preview that shows the empty-search tip, and a
 * bold section heading. Because both are LazyItemScope extensions, they run as items inside a lazy
 * list.
 */
package mustsee

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.search.ui.emptySearchTip

object MustSeeComposables {
    val itemPreview: @Composable LazyItemScope.() -> Unit = {
        emptySearchTip()
    }

    /**
     * The heading is padded 20 dp at the start and 10 dp at the top, with no padding at the end or
     * bottom, and drawn at 18 sp in the palette's title color.
     */
    val recommendTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "为你推荐",
            modifier = Modifier.padding(
                start = 20.dp,
                top = 10.dp,
            ),
            color = ColorPalette.titleText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }

}
