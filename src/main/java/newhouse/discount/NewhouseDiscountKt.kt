/*
 * Renders one discount entry from NewhouseDiscountData as a Compose card. The top row holds an
 * icon, the title, a status label and the validity period. Below it come a dashed divider and a
 * footer that shows the name and average price beside a trailing arrow. The caller's modifier is
 * applied to the outer row. Every text comes straight from the data object except the status label
 * and its colour, which are both chosen from the discountStatus code.
 */
package newhouse.discount

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.R
import app.compose.ColorPalette
import app.util.orDefault

/**
 * 优惠样式
 */
@Composable
fun NewhouseDiscountCard(data: NewhouseDiscountData, modifier: Modifier) {
    val contentAlpha = 1f.takeIf { data.discountStatus != "DISABLED" } ?: 1f
    // Captured here so the Canvas draw lambda can convert 1.dp into pixels for the divider's
    // stroke width.
    val density = LocalDensity.current

    Row(modifier.alpha(contentAlpha)) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painterResource(R.mipmap.ic_newhouse_discount),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp),
                    tint = Color.Unspecified,
                )
                // weight(1f) gives this column the width left after the 56dp icon and the 12dp
                // start gap.
                Column(modifier = Modifier.padding(start = 12.dp).weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The title is weighted, so the unweighted status label is measured first
                        // and keeps its space at the end of the row.
                        Text(
                            text = data.title,
                            color = ColorPalette.color2,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f),
                        )
                        // Any code other than the three listed falls to the last label, including
                        // DISABLED and the empty string held by EMPTY.
                        val statusText = when (data.discountStatus) {
                            "WAIT_BEGIN" -> "未开始"
                            "BEGINNING" -> "进行中"
                            "END" -> "已过期"
                            else -> "已下架"
                        }
                        // This is a separate mapping from the label: only BEGINNING and WAIT_BEGIN
                        // get their own colours. END and every other code share color12, which is
                        // also the arrow icon's tint.
                        val statusColor = when (data.discountStatus) {
                            "BEGINNING" -> ColorPalette.color42
                            "WAIT_BEGIN" -> ColorPalette.color82
                            else -> ColorPalette.color12
                        }
                        Text(
                            text = statusText,
                            color = statusColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(start = 8.dp),
                        )
                    }

                    Text(
                        text = "有效期: ${data.time}",
                        color = ColorPalette.color8,
                        fontSize = 11.sp,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
            }

            // Draws a dashed line along the top edge (y = 0) of a full-width canvas, with 12dp of
            // padding above and below. The dash pattern is 10px drawn then 10px skipped, in raw
            // pixels rather than dp.
            Canvas(Modifier.padding(vertical = 12.dp).fillMaxWidth(), onDraw = {
                drawLine(
                    color = ColorPalette.color24,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = with(density) { 1.dp.toPx() },
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                )
            })

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = buildAnnotatedString {
                        // Only the " | " separator is drawn in color11. The name and price use the
                        // Text colour, color4.
                        append(data.name)
                        withStyle(SpanStyle(color = ColorPalette.color11)) {
                            append(" | ")
                        }
                        // The text passed to orDefault is the price shown when the formatted price
                        // does not supply one.
                        append(data.avgPrice.orDefault("暂无价格"))
                    },
                    color = ColorPalette.color4,
                    fontSize = 12.sp,
                    modifier = Modifier.weight(1f),
                )
                // Decorative arrow with no content description. The weighted text before it leaves
                // room for the 8dp gap and the 12dp icon.
                Icon(
                    painterResource(R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 8.dp).size(12.dp),
                    tint = ColorPalette.color12,
                )
            }
        }
    }
}
