/*
 * Exposes Compose entry points as lambda properties, each forwarding to a function in a nested
 * object or to a screen-level composable. The list-item, reply-card and gradient-label wrappers
 * render fixed placeholder states over a ColorPalette.color90 background. The view-model wrapper
 * hands AskHomeViewModel to AskHomeRoute, building it by reflection in inspection mode.
 */
package app.ask

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.ColorPalette
import app.compose.LabelShape
import androidx.compose.ui.platform.LocalInspectionMode
import ui.base.UiEvent

object AskComposables {

    val content: @Composable () -> Unit = {
        showAskHome()
    }

    object ContentLambda {
        @Composable
        fun Content() {
            // copy() yields an equal but separate instance, so isPlaceholder(), which checks
            // identity, returns false for the state passed here.
            renderEssence(
                AskListItemUIState.placeholder().copy(),
                Modifier.background(ColorPalette.color90),
            )
        }
    }

    val topBarLambda: @Composable () -> Unit = {
        ContentLambda.Content()
    }

    object ViewModelContentLambda {
        @Composable
        fun ContentWithViewModel() {
            // In inspection mode the view model is built directly instead of taken from the store owner.
            val vm: AskHomeViewModel = if (LocalInspectionMode.current) {
                // remember keeps one instance across recompositions; without it each recomposition
                // would build a new view model and rerun its init block.
                remember {
                    // getConstructor needs a public constructor taking exactly one UiEvent, which
                    // AskHomeViewModel declares; otherwise it throws.
                    AskHomeViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent())
                }
            } else {
                viewModel()
            }

            AskHomeRoute(vm, Modifier.background(ColorPalette.color90))
        }
    }

    val previewLambda: @Composable () -> Unit = {
        ViewModelContentLambda.ContentWithViewModel()
    }

    object PreviewLambda {
        @Composable
        fun Preview() {
            // Passes a copy of the shared AskTypeUIState default, with its eight generated
            // sub-types, and a click handler that does nothing.
            replyCard(
                AskTypeUIState.placeholder().copy(),
                Modifier.background(ColorPalette.color90),
                onClick = {},
            )
        }
    }

    val previewDarkLambda: @Composable () -> Unit = {
        PreviewLambda.Preview()
    }

    object GradientLabelLambda {
        @Composable
        fun GradientLabel(label: String) {
            val colors = listOf(
                Color(0xFFFFA60D),
                Color(0xFFFF7E0D)
            )
            val brush = Brush.horizontalGradient(colors)
            // The gradient runs left to right from the first colour to the second and is drawn in
            // LabelShape, filling whatever size the parent allows.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(brush, LabelShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    color = ColorPalette.color90,
                    fontSize = 10.sp,
                )
            }
        }
    }

    val composableWrapper: @Composable (label: String) -> Unit = {
        GradientLabelLambda.GradientLabel(it)
    }
}
