/*
 * Shows a small source tip on the rent detail screen. It uses the TUOKEBEN string resource for
 * TUOKEBEN rooms and the general tip for every other room source.
 */
package app.house.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.animatedAlpha
import androidx.compose.ui.res.stringResource
import com.prisavex.online.R
import com.prisavex.online.data.bean.kenum.RoomSourceEnum

internal class RoomSourceLabelContent(
    private val viewModel: RentDetailViewModel
) {
    @Composable
    fun content() {
        // Only TUOKEBEN gets its own label. Every other room source, including SAAS and PRISAVEX,
        // shows the DEFAULT text.
        val labelText = if (viewModel.detail.roomSource == RoomSourceEnum.TUOKEBEN) {
            stringResource(R.string.sale_detail_tip_tuokeben)
        } else {
            stringResource(R.string.sale_detail_tip)
        }
        // The two padding calls stack to give 19dp on top and 7dp on each side, and the 15sp
        // lineHeight gives the 11sp text extra line spacing.
        Text(
            text = labelText,
            color = ColorPalette.color12,
            fontSize = 11.sp,
            lineHeight = 15.sp,
            modifier = Modifier
                .animatedAlpha()
                .padding(top = 19.dp)
                .padding(horizontal = 7.dp)
        )
    }
}
