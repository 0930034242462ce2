/*
 * Lets composables hold back their content until a shared DelayFrameController grants them a
 * frame. rememberDelayFrameController creates the controller and LocalDelayFrameController
 * supplies it. DelayFrame then queues one state per call and shows the content once that state
 * turns true.
 */
package ad.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf

val LocalDelayFrameController: ProvidableCompositionLocal<DelayFrameController?> = staticCompositionLocalOf { null }

/**
 * 延迟几帧绘制
 */
@Composable
fun DelayFrame(content: @Composable () -> Unit) {
    // Without a provided controller, the content is composed at once with no delay.
    val controller = LocalDelayFrameController.current ?: return content()
    DelayFrameWithController(controller, content)
}

@Composable
fun DelayFrameWithController(controller: DelayFrameController, content: @Composable () -> Unit) {
    // Keyed on controller, so recompositions reuse one queued state, while a new controller queues
    // a fresh one.
    val state = remember(controller) {
        controller.createFrameState()
    }
    DisposableEffect(controller) {
        // Setting the state to null on leave lets the controller skip this entry without spending
        // a frame on it.
        onDispose {
            controller.clearState(state)
        }
    }
    // Compared with true because the state is nullable: false means still queued and null means
    // disposed.
    if (state.value == true) {
        content()
    }
}

@Composable
fun rememberDelayFrameController(): DelayFrameController {
    // The controller's loop runs in this scope, so it stops when the caller leaves composition.
    val scope = rememberCoroutineScope()
    return remember(scope) { DelayFrameController(scope) }
}
