/*
 * Holds three empty RowScope composable lambdas, named primary, secondary and tertiary, that each
 * draw nothing when invoked.
 */
package app.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object PageScopeLambdas {
    val primaryContent: @Composable RowScope.() -> Unit = {}
    val secondaryContent: @Composable RowScope.() -> Unit = {}
    val tertiaryContent: @Composable RowScope.() -> Unit = {}
}
