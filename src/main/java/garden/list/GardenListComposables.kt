/*
 * Holds reusable composable lambdas for a garden list screen: a nested-scroll column slot that
 * shows the ad section, a list item showing the empty-search tip, and a list item drawing a fixed
 * section heading. Because they are vals on an object, callers share one lambda instance each.
 */
package garden.list

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.search.ui.emptySearchTip

object GardenListComposables {
    val nestScrollColumnContent: @Composable ColumnScope.() -> Unit = itemScope@ {
        showAdSection()
    }

    val itemContent: @Composable LazyItemScope.() -> Unit = itemScope@ {
        emptySearchTip()
    }

    /**
     * Heading uses the palette's primary text color at 18sp, indented 20dp from the start edge.
     */
    val titleItemContent: @Composable LazyItemScope.() -> Unit = itemScope@ {
        Text(
            "猜你喜欢",
            modifier = Modifier.padding(start = 20.dp, top = 10.dp),
            color = ColorPalette.textPrimary,
            fontSize = 18.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
        )
    }
}
