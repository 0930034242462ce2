/*
 * Renders one residence row of a must-see list: a header or divider on top, then a HouseCard that
 * opens the residence detail when tapped. The row's index compared with count picks the header,
 * expandedState picks which picture the card shows, and a remembered timestamp lets
 * ResidenceDetailNavAction ignore rapid repeat taps.
 */
package mustsee

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import app.auction.HouseCard
import app.auction.ResidenceItemData
import kotlin.jvm.internal.Ref.LongRef
import app.compose.ColorPalette

@Composable
fun ResidenceCard(
    moduleName: String = "",
    houseType: HouseTypeEnum,
    count: Int,
    remaining: Int,
    residence: ResidenceBean,
    index: Int,
    isLast: Boolean = false,
    expandedState: State<Boolean>,
) {
    Column {
        // Say count is 3, remaining is 5 and isLast is false. Index 2 gets a header saying 5 more
        // listings remain in the same community. Index 1 gets the divider and index 0 gets
        // nothing.
        if (!isLast && count > 0 && remaining > 0 && index == count - 1) {
            Text(
                text = buildAnnotatedString {
                    append("同社区还有 ")
                    withStyle(SpanStyle(color = ColorPalette.highlight)) {
                        append("$remaining")
                    }
                    // Any house type other than SALE is worded as for rent.
                    if (houseType == HouseTypeEnum.SALE) {
                        append(" 套房源在售")
                    } else {
                        append(" 套房源在租")
                    }
                },
                modifier = Modifier.padding(start = 20.dp, top = 10.dp),
                color = ColorPalette.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        } else if (index != 0) {
            // Draws a hairline divider between rows. The row at index 0 gets none unless it is
            // also the header row, as when count is 1.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(ColorPalette.color89)
            )
        }

        val houseItemData = ResidenceItemData.create(
            residence
        )
        HouseCard(
            data = houseItemData,
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 16.dp)
                .composed {
                    // Calling remember inside composed keeps one LongRef per card across
                    // recompositions. The action built anew on each recomposition still sees the
                    // last accepted click time. The 500 below is the ignore window in
                    // milliseconds.
                    val lastClicked = remember { LongRef() }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = ResidenceDetailNavAction(lastClicked, 500, residence, houseType, moduleName)
                    )
                },
            imageContent = {
                if (expandedState.value) {
                    // Expanded rows show the layout picture and collapsed rows the regular one. A
                    // null URL becomes an empty string.
                    residence.layoutPictureUrl ?: ""
                } else {
                    residence.pictureUrl ?: ""
                }
            }
        )
    }
}
