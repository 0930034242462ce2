/*
 * Renders a bordered hot-search card for a HotBean: a bold title on top, a HotRentRoomItem row for
 * each entry separated by 0.5dp dividers, and a 77dp gradient band with rounded top corners laid
 * over the card's upper edge. Everything is built inside the composable render, so it must be
 * called from composition. The bean and onRefresh are set once at construction.
 */
package search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.Renderer
import app.compose.Spacing
import com.prisavex.online.data.bean.main.search.HotBean

class HotSearchSectionVariant(private val hotBean: HotBean?, private val onRefresh: () -> Unit) : Renderer {

    @Composable
    override fun render() {
        // Without a bean, the method returns before emitting any layout.
        hotBean ?: return
        // Later children of a Box draw above earlier ones. That is why the gradient follows the
        // Column: it tints the card's top instead of sitting above it.
        Box(contentAlignment = Alignment.TopStart) {
            // Because the border precedes the padding, the rows and dividers are inset 8dp inside
            // the outline, whose shape is Spacing.spacingLarge.
            Column(
                modifier = Modifier
                    .border(1.dp, ColorPalette.color57, Spacing.spacingLarge)
                    .padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Combined with the Column's inset, the title sits 12dp from each side of the
                // border.
                Text(
                    text = hotBean.title,
                    color = ColorPalette.color45,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .padding(top = 12.dp, bottom = 8.dp)
                )
                // Dividers are emitted only when index is non-zero, so three items yield two
                // dividers and no items yield none.
                hotBean.items.forEachIndexed { index, it ->
                    if (index != 0) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(ColorPalette.color24)
                        )
                    }
                    // Rows receive their zero-based index, 13dp of vertical padding and the same
                    // onRefresh callback.
                    HotRentRoomItem(
                        index, it, modifier = Modifier.padding(vertical = 13.dp), onRefresh
                    )
                }
            }
            // The brush fades from its first color at the top to its second at the bottom,
            // spanning the full width the Box is offered.
            Spacer(
                modifier = Modifier
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color(0x0DFF4019),
                                Color(0xFF4019),
                            )
                        ),
                        shape = RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp
                        )
                    )
                    .fillMaxWidth()
                    .height(77.dp)
            )
        }
    }
}
