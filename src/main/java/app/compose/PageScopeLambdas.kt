package app.compose

import androidx.compose.runtime.Composable

object PageScopeLambdas {
    /**
     * No-op content blocks; each draws nothing in its scope.
     */
    val primaryContent: @Composable z.r0_2.() -> Unit = {}
    val secondaryContent: @Composable z.r0_2.() -> Unit = {}
    val tertiaryContent: @Composable z.r0_2.() -> Unit = {}
}
