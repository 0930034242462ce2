package app.compose

import androidx.compose.runtime.Composable

/**
 * render is composable, so callers must invoke it inside a composition.
 */
internal interface Renderer {
    @Composable
    fun render()
}
