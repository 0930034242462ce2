/*
 * Holds the ask package's reusable composable lambdas, and each one forwards to a private holder
 * object. They provide a loading view built from placeholder detail state, an 8dp strip for lazy
 * list items, and a gradient label that shows given text. itemContent needs a LazyItemScope
 * receiver, so it can only be invoked inside a lazy list item.
 */
package ask

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.LabelShape

 /**
  * Composable 实体对象持有者
  */
 object ScreenComposables {

    /**
     * Shows the loading state by passing AskDetailUIState.placeholder to showAskDetail with the
     * second argument set to true.
     */
    val loadingContent = @Composable {
         LoadingContent.Content()
    }

    /**
     * run makes ItemContent the dispatch receiver while the lambda's LazyItemScope stays the
     * extension receiver, and Content needs both.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        ItemContent.run { // 用 run 可直接访问 this
             Content()
        }
    }

     /**
      * Takes the label text as its only parameter and passes it unchanged to LabelContent.
      */
     val labelContent = @Composable { label: String ->
         LabelContent.Content(label)
     }

    private object LoadingContent {
        @Composable
        fun Content() {
            showAskDetail(
                AskDetailUIState.placeholder.copy(),
                true
            )
        }
    }

    private object ItemContent {

        @Composable
        fun LazyItemScope.Content() {
            // Draws a full-width strip 8dp tall in ColorPalette.color29, with nothing inside it.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(ColorPalette.color29)
            )
        }

    }

    private object LabelContent {
        @Composable
        fun Content(label: String) {
            // fillMaxSize lets the caller's size decide the label size; the gradient is drawn
            // inside LabelShape.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xffffa60d),
                                Color(0xffff7e0d),
                            )
                        ),
                        LabelShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The Box's contentAlignment centers the text, which is drawn at 12sp.
                Text(
                    text = label,
                    color = ColorPalette.color90,
                    fontSize = 12.sp,
                )
            }
        }

    }

}
