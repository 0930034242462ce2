package app.house.detail

import androidx.compose.runtime.Composable
import app.compose.EmptyDataPlaceholder
import z.j_2

internal object ComposableSingletons {
    /**
     * A val in an object, so one lambda instance is shared by every caller.
     */
    val composableContent: @Composable j_2.() -> Unit = {
        EmptyDataPlaceholder(text = "内容已下架")
    }
}
