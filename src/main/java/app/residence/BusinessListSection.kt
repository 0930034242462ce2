/*
 * Renders a nearby-business picker: a header naming the first business as the current location
 * with its starting average monthly price, then a horizontal row of chips, one per business. Each
 * chip is paired by index with a filter node from the parallel filter list. Tapping a chip toggles
 * that node, calls the filter callback and records a tracking event. Nothing is drawn unless both
 * lists are present, equally sized and non-empty.
 */
package app.residence

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.tagShape
import com.prisavex.online.data.bean.residence.NearBusinessBean
import filter.AreaFilterNode
import app.state.EventTracker.NearbyTracker
import app.util.formatNumber

@Composable
fun BusinessListSection(
    modifier: Modifier = Modifier,
    businessList: () -> List<NearBusinessBean>?,
    filterList: () -> List<AreaFilterNode>?,
    filter: () -> Unit,
) {
    val businessList = businessList() ?: return
    val filterList = filterList() ?: return
    // Chips look up filterList[index] for each business, so equal sizes keep that index in range;
    // any mismatch draws nothing rather than pairing businesses with the wrong nodes.
    if (businessList.size != filterList.size) {
        return
    }
    // Empty lists pass the size check with zero each, so this check is what hides the section when
    // there are no businesses.
    val currentBusiness = businessList.firstOrNull()
    if (currentBusiness == null) {
        return
    }
    Column(modifier = modifier.padding(top = 12.dp, bottom = 8.dp)) {
        Row(
            modifier = Modifier.padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = buildAnnotatedString {
                    // The first business doubles as the header title, followed by a small
                    // hint-coloured suffix marking it as the current location.
                    append(currentBusiness.businessName)
                    withStyle(
                        SpanStyle(
                            color = ColorPalette.hintText,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Normal,
                        )
                    ) {
                        append("(当前位置)")
                    }
                },
                color = ColorPalette.primaryText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Takes all leftover row width, pushing the price text to the end of the row.
            Spacer(Modifier.weight(1f))
            Text(
                text = "均价${currentBusiness.price.formatNumber()}元/月起",
                color = ColorPalette.secondaryText,
                fontSize = 12.sp,
            )
        }
        LazyRow(
            modifier = Modifier.padding(top = 15.dp),
            contentPadding = PaddingValues(horizontal = 15.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            itemsIndexed(businessList) { index, business ->
                val filterNode = filterList[index]
                Column(
                    modifier = Modifier
                        .composed {
                            // This is kept per chip inside composed, so each chip debounces on its
                            // own; starting at 0 means the first tap always passes the check.
                            var lastClickTime by remember { mutableStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null,
                            ) {
                                // Example: an accepted tap at 1000 ms is followed by taps at 1400
                                // and 1600. The tap at 1400 is 400 ms later and is ignored. The
                                // tap at 1600 is 600 ms after the last accepted tap and goes
                                // through, because only accepted taps update lastClickTime. A gap
                                // of exactly 500 is also ignored.
                                val currentTimeMillis = System.currentTimeMillis()
                                // 500ms 内的重复点击被忽略
                                if (currentTimeMillis - lastClickTime > 500) {
                                    // The node is toggled before filter() runs, so the callback
                                    // runs after the selection has already changed.
                                    filterNode.toggleSelection()
                                    filter()
                                    NearbyTracker.trackRecommendedZoneClick(business)
                                    lastClickTime = currentTimeMillis
                                }
                            }
                        }
                        .height(46.dp)
                        .background(
                            color = if (filterNode.isSelected()) ColorPalette.selectedBackground else ColorPalette.unselectedBackground,
                            shape = tagShape,
                        )
                        .padding(start = 12.dp, end = 15.dp),
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = business.businessName,
                        color = if (filterNode.isSelected()) ColorPalette.selectedText else ColorPalette.primaryText,
                        fontSize = 12.sp,
                        fontWeight = if (filterNode.isSelected()) FontWeight.SemiBold else FontWeight.Normal,
                    )
                    // An empty or "0" formatted ratio leaves the second line blank rather than
                    // removing it, so each chip keeps the same two-line layout within its 46dp
                    // height.
                    val ratio = business.ratio.formatNumber()
                    Text(
                        text = if (ratio.isNotEmpty() && ratio != "0") "$ratio%用户选择" else "",
                        color = if (filterNode.isSelected()) ColorPalette.selectedText else ColorPalette.secondaryText,
                        fontSize = 11.sp,
                    )
                }
            }
        }
    }
}
