/*
 * Contract for types that draw themselves through a single composable call.
 */
package app.compose

import androidx.compose.runtime.Composable

interface Renderer {
    @Composable
    fun render()
}
