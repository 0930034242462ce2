/*
 * Shows a modal bottom sheet of house details read from the view model's stat helper, with
 * new-house or second-hand content chosen by house type. Clicks on the whole sheet body are
 * throttled to 500 ms and may open the new-house detail page. The helper's sheet state drives
 * whether the sheet is shown.
 */
package app.broker.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.newhouse.detail.MapViewModel
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showHouseDetail(
    viewModel: MapViewModel
) {
    // Nothing to show for a second-hand house until one is selected
    if (viewModel.getStatHelper().houseType() != HouseTypeEnum.NEWHOUSE && viewModel.getStatHelper()
            .selectedHouse().houseId() <= 0L
    ) {
        // Returning here composes no sheet at all, so for a non-new-house type a house id of 0 or
        // below shows nothing.
        return
    }

    // The sheet is 297 dp tall for a new house and 396 dp otherwise. The same value sizes both the
    // layout and its content box, so they stay the same height.
    val dp =
        (if (viewModel.getStatHelper()
                .houseType() == HouseTypeEnum.NEWHOUSE
        ) 297 else 396).dp
    // The content is empty, so this layout holds only the sheet and its scrim.
    ModalBottomSheetLayout(
        sheetContent = {
            Box(
                modifier = Modifier
                    .height(dp)
                    .throttledClickModifier(null, true, null, null, 500, viewModel)
            ) {
                DragHandle()
                if (viewModel.getStatHelper().houseType() == HouseTypeEnum.NEWHOUSE) {
                    NewHouseSheetContent(viewModel.getStatHelper().newHouse())
                } else {
                    HouseSheetContent(viewModel)
                }
            }
        },
        modifier = Modifier.height(dp),
        sheetState = viewModel.getStatHelper().sheetState(),
        sheetBackgroundColor = Color.d(),
        scrimColor = Color.e(),
        content = {}
    )
}
