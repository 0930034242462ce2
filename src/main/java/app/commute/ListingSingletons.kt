/*
 * Holds two composable list-item lambdas: one shown when a result list is empty, and one bold
 * heading row. As properties of an object, each lambda is created once and then shared by every
 * caller that passes it as lazy-list item content.
 */
package app.commute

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

/**
 * Both lambdas have a LazyItemScope receiver, so they fit directly as item content in a lazy list.
 */
object ListingSingletons {
    /**
     * List item shown when there are no results.
     */
    val emptyItemLambda: @Composable() (LazyItemScope.() -> Unit) = {
        emptySearchTip()
    }

    /**
     * List item with the "recommended nearby listings" heading.
     */
    val titleLambda: @Composable() (LazyItemScope.() -> Unit) = {
        Text(
            text = "为你推荐附近房源",
            color = ColorPalette.color1,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 20.dp, top = 10.dp)
        )
    }
}
