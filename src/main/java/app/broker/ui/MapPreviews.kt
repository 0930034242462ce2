/*
 * Supplies previews of the around-search content and of a plain 20 dp spacer. The first preview
 * gets a SearchAroundViewModel, adds one sample POI type to its typeItems, and then draws
 * AroundContent.
 */
package app.broker.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.LocalFlag
import app.newhouse.detail.SearchAroundViewModel
import ui.base.UiEvent

object MapPreviews {
    val viewModelPreview = @Composable {
        ViewModelPreviewContent.PreviewContent()
    }

    private object ViewModelPreviewContent {
        @Composable
        fun PreviewContent() {
            // When LocalFlag.current is true, the model is built by reflection through its UiEvent
            // constructor and held by remember across recompositions. Otherwise, viewModel obtains
            // it from the current ViewModelStoreOwner.
            val viewModel: SearchAroundViewModel = if (LocalFlag.current) {
                remember {
                    SearchAroundViewModel::class.java.getConstructor(UiEvent::class.java)
                        .newInstance(UiEvent())
                }
            } else {
                viewModel(modelClass = SearchAroundViewModel::class.java)
            }
            // One sample PoiTypeState with a single PoiState goes into the list before
            // AroundContent is drawn.
            viewModel.typeItems.add(
                PoiTypeState(
                    "地铁", listOf(PoiTypeState.PoiState("八卦岭", "铁路公园"))
                )
            )
            AroundContent()
        }
    }

    val spacerPreview = @Composable {
        SpacerPreviewContent.PreviewContent()
    }

    private object SpacerPreviewContent {
        @Composable
        fun PreviewContent() {
            // A fixed 20 by 20 dp square is the only content of this preview.
            Spacer(Modifier.size(20.dp))
        }
    }
}
