/*
 * Builds Compose previews of the map house-detail screen by filling a MapViewModel by hand and
 * passing it to showHouseDetail. Each preview is a composable lambda that calls a private object's
 * PreviewContent. The new-house and expanded-sale variants differ only in the statHelper fields
 * they set, and the third variant draws nothing.
 */
package app.broker.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import app.newhouse.detail.MapViewModel
import com.prisavex.online.data.activity.MapArgs
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import ui.base.UiEvent

object FilterPreviews {
    val newHousePreview = @Composable {
        NewHousePreviewContent.PreviewContent()
    }

    private object NewHousePreviewContent {
        @Composable
        fun PreviewContent() {
            // Each call builds a new model and sets all its state before showHouseDetail receives
            // it, so nothing else has to be loaded first.
            val model = MapViewModel(UiEvent(), MapArgs())
            model.statHelper.houseType = HouseTypeEnum.NEWHOUSE
            // copy keeps the factory defaults and changes only gardenId, here to 1.
            model.statHelper.sortOption = NewhouseMapState.factory.createDefault().copy(gardenId = 1)
            model.resultVisible = true
            showHouseDetail(model)
        }
    }

    val saleExpandedPreview = @Composable {
        SaleExpandedPreviewContent.PreviewContent()
    }

    private object SaleExpandedPreviewContent {
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun PreviewContent() {
            val model = MapViewModel(UiEvent(), MapArgs())
            model.statHelper.mapConfig = ResidenceMapState.factory.createDefault().copy(gardenId = 1)
            // Starting the sheet at Expanded makes this preview show the sheet already open
            // instead of hidden.
            model.statHelper.sheetState = ModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Expanded
            )
            model.statHelper.houseType = HouseTypeEnum.SALE
            model.resultVisible = true
            showHouseDetail(model)
        }
    }

    val emptyPreview = @Composable {
        EmptyPreviewContent.PreviewContent()
    }

    /**
     * The empty body emits no UI, so this preview renders a blank area.
     */
    private object EmptyPreviewContent {
        @Composable
        fun PreviewContent() {
        }
    }
}
