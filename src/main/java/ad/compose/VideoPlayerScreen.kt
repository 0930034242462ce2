/*
 * Shows a VideoPlayer's TextureView inside a coloured box and overlays a progress spinner while
 * the player is buffering. A lifecycle observer reports to the caller, through isNoActivie, when
 * the host pauses or resumes. When the composable leaves composition, the observer is removed and
 * the player is paused.
 */
package ad.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.compose.ColorPalette

@Composable
fun PlayerContent(player: VideoPlayer, isMute: () -> Boolean, isNoActivie: (Boolean) -> Unit) {
    Box(
        modifier = Modifier.background(ColorPalette.color91)
    ) {
        // The factory returns the player's single TextureView, already detached from any earlier
        // parent.
        AndroidView(factory = { context ->
            player.obtainTextureView(context)
        }, modifier = Modifier.clipToBounds())
        // Reading player.state, which is snapshot state, makes this recompose when buffering
        // starts or ends.
        if (player.state == VideoPlayer.PlayerState.Buffering) {
            CircularProgressIndicator(
                color = ColorPalette.color90,
                strokeWidth = 3.dp,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(40.dp)
            )
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    // Keyed on Unit, so the observer is added once per entry into composition and keeps the player
    // captured at that time, even if a different player is passed later.
    DisposableEffect(Unit) {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    // These events only report true. The observer does not pause the player
                    // itself.
                    Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY -> {
                        isNoActivie(true)
                    }
                    // Only a Paused player reports false on resume, and any other state leaves the
                    // last reported value as it was.
                    Lifecycle.Event.ON_RESUME -> {
                        if (player.state == VideoPlayer.PlayerState.Paused) {
                            isNoActivie(false)
                        }
                    }
                    else -> {}
                }
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // If the player is still buffering, this sets pausePending so it settles in Paused
            // once prepared.
            player.pause()
        }
    }
}
