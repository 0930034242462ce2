/*
 * Keeps two lazy-list item lambdas as single object fields, so every read returns the same
 * instance. One draws emptySearchTip, and the other draws a bold 18sp "recommended for you"
 * heading inset 20dp from the start and 10dp from the top.
 */
package app.residence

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

// 复用的 Composable 内容 lambda
internal object ResidenceSingletons {
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        emptySearchTip()
    }

    val titleContent: @Composable LazyItemScope.() -> Unit = {
        Text(
            "为你推荐",
            modifier = Modifier.padding(start = 20.dp, top = 10.dp),
            color = ColorPalette.titleText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
