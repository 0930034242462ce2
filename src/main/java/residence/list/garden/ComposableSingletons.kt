package residence.list.garden

import a0.i_2
import androidx.compose.runtime.Composable
import app.compose.ColorPalette
import app.search.ui.emptySearchTip
import d2.c0_2
import i0.r0_2
import k2.t_2
import app.zindex.h_2
import z.i0_2

/**
 * Each lambda is stored once in this object and the same instance is reused wherever it is passed.
 */
object ComposableSingletons {

    val itemContent: @Composable i_2.() -> Unit = {
        emptySearchTip()
    }
    val textContent:@Composable() i_2.() -> Unit =
        {
            r0_2.c(
                "猜你喜欢",
                i0_2.m(h_2.n0, k2.h_2.g(20), k2.h_2.g(10)),
                ColorPalette.titleColor,
                t_2.d(18),
                null,
                c0_2.b.a()
            )
        }
}
