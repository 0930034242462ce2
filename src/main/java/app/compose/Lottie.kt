/*
 * Plays the vr.json Lottie asset, drawing whatever progress the animatable holds and running an
 * endless loop only while the LocalLaunchedFlag value is false.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun VRLottieAnimation(modifier: Modifier = Modifier) {
    val isVisible by LocalLaunchedFlag.current
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.Asset("vr.json"),
    )
    // The progress is remembered apart from the effect, so the frame reached survives the loop
    // being cancelled.
    val progress = rememberLottieAnimatable()
    LottieAnimation(
        composition = composition,
        progress = { progress.progress },
        modifier = modifier
    )
    if (!isVisible) {
        // Keyed on composition, so the loop restarts when the loaded composition changes; it is
        // cancelled once the flag turns true and this branch leaves composition.
        LaunchedEffect(composition) {
            // Starting from the current progress instead of zero lets a restarted loop continue
            // from the last frame.
            progress.animate(
                composition,
                iterations = Int.MAX_VALUE,
                initialProgress = progress.progress,
            )
        }
    }
}
