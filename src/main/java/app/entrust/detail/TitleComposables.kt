package app.entrust.detail

import androidx.compose.runtime.Composable
import z.r0_2

/**
 * Holds a title composable whose body is empty, so invoking it draws nothing.
 */
object TitleComposables {

    val titleContent: @Composable (r0_2.() -> Unit) = {
    }
}
