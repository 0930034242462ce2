/*
 * Holds composable lambdas as single object fields, so each read returns the same instance: column
 * content showing AdBanner and a lazy item showing emptySearchTip.
 */
package app.nestscroll

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.search.ui.emptySearchTip

// 复用的 Composable 内容 lambda
internal object NestScrollSingletons {
    val nestScrollColumnContent: @Composable ColumnScope.() -> Unit = {
        AdBanner()
    }

    val itemContent: @Composable LazyItemScope.() -> Unit = {
        emptySearchTip()
    }
}
