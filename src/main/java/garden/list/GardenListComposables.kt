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
import common.emptySearchTip
import d2.c0_2

/**
 * Each content is held as a val, so every use shares one lambda instance.
 */
object GardenListComposables {
    val nestScrollColumnContent: @Composable ColumnScope.() -> Unit = itemScope@ {
        GardenListScreens.showAdSection()
    }

    val itemContent: @Composable LazyItemScope.() -> Unit = itemScope@ {
        emptySearchTip()
    }

    /**
     * Header row placed above the recommended gardens in the list.
     */
    val titleItemContent: @Composable LazyItemScope.() -> Unit = itemScope@ {
        Text(
            "猜你喜欢",
            modifier = Modifier.padding(start = 20.dp, top = 10.dp),
            color = ColorPalette.textPrimary,
            fontSize = 18.sp,
            fontWeight = c0_2.b.a(),
        )
    }
}
