package app.auction

import androidx.compose.runtime.Composable
import w.y_2
import app.zindex.h_2
import z.u0_2

internal object TextSlotHolder {

    /**
     * The String argument is ignored, so every call draws the same image.
     */
    val content: @Composable (String) -> Unit = {
        y_2.a(
            v1.c_2.d(xe.c_2.Z), null,
            u0_2.l(h_2.n0)
        )
    }

}
