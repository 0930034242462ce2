/*
 * Draws one card of house listings: a title, items rendered by their runtime type with hairline
 * dividers between them, and an optional bordered link to a garden's full list. Each item card and
 * the link get their own composed clickable. Its remembered LongRef keeps the last handled click
 * time across recompositions, while the action objects that read and write it are rebuilt each
 * time. Residence, new-house and garden items go to ResidenceClickAction, NewHouseClickAction and
 * GardenDetailClickAction. Each is throttled at 500 ms and given the section title as the module
 * name for tracking.
 */
package ad.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auction.CommunityCard
import app.auction.GardenItemData
import app.auction.HouseCard
import app.auction.NewHouseItemData
import app.auction.ProductCard
import app.auction.ResidenceItemData
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import app.compose.ColorPalette
import app.compose.cardShape
import app.compose.TextStyles

/**
 * Renders nothing for a null or empty list, so callers can pass raw results without checking.
 * bizType picks the residence detail route and the link text. bean, when present, adds the link,
 * which reports through onTitleClick; that callback defaults to doing nothing.
 */
@Composable
fun renderHouseSection(
    title: String,
    list: List<Any>?,
    bizType: HouseTypeEnum,
    modifier: Modifier = Modifier,
    bean: GardenBean? = null,
    onTitleClick: (title: String) -> Unit = {},
) {
    if (list.isNullOrEmpty()) {
        return
    }
    Column(
        modifier
            .fillMaxWidth()
            .background(Color.White, cardShape)
    ) {
        // The same title string is passed as moduleName to every item's click action, so changing
        // the text changes the logged values.
        Text(
            text = title,
            Modifier
                .padding(start = 12.dp, top = 20.dp),
            style = TextStyles.sectionTitle
        )
        Column(Modifier.padding(top = 8.dp, bottom = 8.dp)) {
            // Dividers are drawn only before items after the first, so three items get two
            // dividers and a single item gets none.
            list.forEachIndexed { index, item ->
                if (index != 0) {
                    // The divider comes before the type check, so an item of any other type draws
                    // nothing yet still gets a divider above it unless it is first.
                    Spacer(
                        Modifier
                            .padding(horizontal = 12.dp, vertical = 4.dp)
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(ColorPalette.color89)
                    )
                }
                // Matching is on each element's runtime type, since the list is typed List<Any>;
                // each branch uses its own card composable and data mapper.
                when (item) {
                    is ResidenceBean -> {
                        HouseCard(
                            data = ResidenceItemData.create(item),
                            Modifier
                                .fillMaxWidth()
                                .padding(12.dp)
                                .composed {
                                    // Click time is kept across recompositions; the action updates it after a handled click
                                    val lastClickTime = remember { Ref.LongRef() }
                                    // composed gives the modifier a composable scope, so remember
                                    // can be called here. The stored time starts at 0, so the
                                    // first click always passes the throttle check, since the
                                    // current time minus 0 exceeds 500.
                                    // indication = null turns off the press ripple. The remembered
                                    // interaction source stays with this composed modifier.
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = ResidenceClickAction(lastClickTime, 500, bizType, item, title)
                                    )
                                }
                        )
                    }
                    is NewHouseDetailBean -> {
                        // Same modifiers and click pattern as the residence card, but the action
                        // takes no bizType and always reports NEWHOUSE.
                        ProductCard(
                            data = NewHouseItemData.fromDetail(item),
                            Modifier
                                .fillMaxWidth()
                                .padding(12.dp)
                                .composed {
                                    // Each card's composed block remembers its own LongRef, so
                                    // throttling is per card: tapping two different cards within
                                    // 500 ms handles both.
                                    val lastClickTime = remember { Ref.LongRef() }
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = NewHouseClickAction(lastClickTime, 500, item, title)
                                    )
                                })
                    }
                    is GardenBean -> {
                        // Garden items open the garden detail page for that item; this is separate
                        // from the link below, which uses the section's own bean.
                        CommunityCard(
                            data = GardenItemData.fromGardenBean(item), Modifier
                                .fillMaxWidth()
                                .padding(12.dp)
                                .composed {
                                    val lastClickTime = remember { Ref.LongRef() }
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = GardenDetailClickAction(lastClickTime, 500, item, title)
                                    )
                                }
                        )
                    }
                }
            }
        }
        // The link appears only when a garden bean is supplied, since its navigation needs that
        // bean's id and name.
        if (bean != null) {
            // A fixed prefix joined to bizType.title; the same string is shown and passed to
            // onTitleClick.
            val linkTitle = "查看全部" + bizType.title
            Box(
                Modifier
                    .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .height(40.dp)
                    .border(0.5.dp, ColorPalette.color24, RoundedCornerShape(20.dp))
                    .composed {
                        // A separate remembered LongRef throttles the link independently of the
                        // item cards.
                        val lastClickTime = remember { Ref.LongRef() }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = GardenListClickAction(lastClickTime, 500, onTitleClick, linkTitle, bean, bizType)
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                // Centred in the 40 dp rounded box by the Box's contentAlignment.
                Text(
                    text = linkTitle,
                    color = Color(0xFF3D6399),
                    fontSize = 13.sp
                )
            }
        }
    }
}
