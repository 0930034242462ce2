/*
 * Renders property-analysis entries with Compose in two forms: a full-screen scrolling list and a
 * compact module for a detail screen. The module loads entries from the repository, keyed by the
 * id and the state holder's current page. It shows at most three entries as cards. When there are
 * more, it adds a row that navigates to the analysis page and passes the whole loaded list as that
 * page's arguments. Missing type or content text is shown as an empty string in every form.
 */
package newhouse.analy

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.LocalStateHolder
import app.compose.Spacing
import app.compose.TitleBar
import app.util.resolve
import com.prisavex.online.data.activity.NewHouseAnalyArgs
import com.prisavex.online.data.activity.NewHouseAnalyPage
import com.prisavex.online.data.bean.newhouse.NewHouseAnalyItemBean
import navigation.Navigator
import repository.NewHouseRepo
import app.compose.TextStyles

/**
 * Draws every entry as a row followed by a divider, including after the last entry. An empty list
 * shows only the title bar and the top spacer.
 */
@Composable
fun NewHouseAnalyList(list: List<NewHouseAnalyItemBean>, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(ColorPalette.color90)
    ) {
        TitleBar(title = "楼盘分析")

        LazyColumn {
            item {
                Spacer(modifier = Modifier.height(12.dp))
            }
            // Items are addressed by index into the list, so the list passed in must not change
            // size while it is being shown.
            items(list.size) {
                AnalyItemRow(
                    list[it],
                    Modifier.padding(horizontal = 12.dp), //item垂直间距 20.dp ,item间距 12.dp
                )

                // Padding comes before background, so the 20dp stays outside the coloured area.
                // The visible line is 0.5dp tall and inset 20dp on each side, and the whole spacer
                // takes 40.5dp of height.
                Spacer(
                    modifier = Modifier
                        .padding(20.dp)
                        .background(ColorPalette.color24)
                        .height(0.5.dp)
                        .fillMaxWidth()
                )
            }
        }
    }
}

@Composable
private fun AnalyItemRow(bean: NewHouseAnalyItemBean, modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    // The marker's own size in pixels, used as the gradient's end point. At density 3 this is
    // 84px, so the gradient ends at (84, 54). The 30 is subtracted in pixels, not dp.
    val frontY = with(density) { 28.dp.toPx() }
    Column(
        modifier = modifier,
    ) {
        // CenterStart stacks the text over the circle. The text's 8dp start padding makes it begin
        // inside the 28dp marker.
        Box(contentAlignment = Alignment.CenterStart) {
            val rowSize = 28.dp
            Spacer(
                modifier = Modifier
                    .size(rowSize)
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                Color(0x5C00B3FF),
                                Color(0x5EFFFFFF)
                            ),
                            start = Offset.Zero,
                            end = Offset(frontY, frontY - 30)
                        ),
                        shape = RoundedCornerShape(50)
                    ),
            )

            Text(
                text = bean.typeDesc ?: "",
                modifier = Modifier.padding(start = 8.dp),
                color = ColorPalette.color2,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 19.sp
            )
        }

        // There is no maxLines here, unlike the card, so the content wraps onto as many lines as
        // it needs.
        Text(
            text = bean.content ?: "",
            modifier = Modifier.padding(start = 8.dp, top = 4.dp),
            color = ColorPalette.color4,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * The compact form used by the detail module: a bolder, smaller title and content capped at two
 * lines.
 */
@Composable
private fun AnalyItemCard(bean: NewHouseAnalyItemBean, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
    ) {
        Text(
            text = bean.typeDesc ?: "",
            color = ColorPalette.color2,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 19.sp,
        )
        Text(
            text = bean.content ?: "",
            modifier = Modifier.padding(top = 4.dp),
            color = ColorPalette.color4,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

@Composable
fun DetailAnalyzeModule(id: Long, modifier: Modifier = Modifier) {
    val stateHolderVm = LocalStateHolder.current
    // The producer restarts whenever the id or the page changes, and the list starts out empty.
    val list = produceState(initialValue = emptyList<NewHouseAnalyItemBean>(), id, stateHolderVm.getPage()) {

        val repo = resolve(NewHouseRepo::class)
        // A null result from dataOrNull, or a null newHouseExtInfo, ends up as an empty list.
        val dto = repo.getNewHouseAnaly(
            id.toString()
        ).dataOrNull()

        value = dto?.newHouseExtInfo ?: emptyList()
    }

    // Nothing is drawn while loading or when there are no entries, so the module takes no space in
    // those cases.
    if (list.value.isEmpty()) {
        return
    }

    Column(
        modifier = modifier
            .background(ColorPalette.color90, Spacing.spacingLarge)
            .padding(horizontal = 12.dp, vertical = 20.dp)
    ) {

        Text(
            text = "楼盘分析",
            style = TextStyles.title,
        )

        // Each card is preceded by a 16dp spacer, so the first card sits 16dp below the title.
        list.value.take(3).forEach {
            Spacer(
                Modifier
                    .height(16.dp)
                    .fillMaxWidth()
            )

            AnalyItemCard(it, Modifier.fillMaxWidth())
        }

        // Five entries, for example, give three cards plus this row. Exactly three give no row.
        if (list.value.size > 3) {
            Row(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth()
                    .height(42.dp)
                    .background(ColorPalette.color35, Spacing.spacingMedium)
                    .composed {
                        // ignore clicks that follow the previous one within 500 ms
                        var lastClick by remember { mutableStateOf(0L) }
                        // A null indication means a press shows no ripple.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            val now = System.currentTimeMillis()
                            // lastClick starts at 0, so the first tap always passes. It is updated
                            // only when navigation fires, so the window is measured from the last
                            // accepted tap: taps at 1000, 1300 and 1600 ms navigate at 1000 and
                            // 1600.
                            if (now - lastClick > 500) {
                                // Passes the full loaded list, not just the three cards shown.
                                Navigator.navigate(NewHouseAnalyPage::class, NewHouseAnalyArgs(list.value))
                                lastClick = now
                            }
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "查看全部",
                    modifier = Modifier,
                    color = ColorPalette.color68,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
