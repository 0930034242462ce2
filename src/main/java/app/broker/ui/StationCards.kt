/*
 * Draws small Compose badges: a circular name bubble, a pill holding a name and a price with a
 * triangular pointer under it, a ringed dot, and a rounded station label. Most of them chain outer
 * padding, the shadow modifier from app.compose and a CircleShape background, so the modifier
 * order decides what sits outside the filled shape. The functions share no state, and callers
 * place each one on its own.
 */
package app.broker.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.shadow

@Composable
fun showName(name: String) {
    // Padding comes first, so the margin lies outside both the shadow and the circle. The
    // background still fills exactly 69dp because the later size constrains the layout it draws
    // into.
    val modifier = Modifier
        .padding(start = 10.dp, top = 7.dp, end = 10.dp, bottom = 13.dp)
        .shadow(ColorPalette.color90.copy(alpha = 0.1f), blurRadius = 3.dp)
        .background(ColorPalette.color68, CircleShape)
        .size(69.dp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A single line with ellipsis cuts a long name short inside the fixed 69dp circle instead
        // of growing it.
        Text(
            text = name,
            modifier = Modifier,
            color = ColorPalette.color87,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
@Composable
fun showNameAndPrice(name: String, price: String, color: Color = ColorPalette.color68) {
    // Centering horizontally keeps the triangle under the middle of the pill whatever width the
    // name and price give it.
    Column(
        modifier = Modifier
            .padding(start = 10.dp, top = 7.dp, end = 10.dp, bottom = 13.dp)
            .shadow(ColorPalette.color90.copy(alpha = 0.1f), blurRadius = 3.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed 31dp height with CircleShape rounds the ends fully, with a radius of 15.5dp,
        // however wide the text makes the pill.
        Row(
            modifier = Modifier
                .height(31.dp)
                .background(color, CircleShape)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = name,
                color = ColorPalette.color87,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The 12dp start padding keeps the price apart from the name, and the lower alpha sets
            // it off against the name.
            Text(
                text = price,
                modifier = Modifier.padding(start = 12.dp),
                color = ColorPalette.color87.copy(alpha = 0.8f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // Small downward-pointing triangle below the price pill
        Canvas(
            modifier = Modifier.size(8.dp, 4.dp),
            onDraw = remember<DrawScope.() -> Unit>(color) {
                {
                    // A new Path starts at the top-left origin, so on the 8x4dp canvas the points
                    // are (0,0), (8dp,0) and (4dp,4dp), which point down. The remember keyed on
                    // color rebuilds this lambda only when the color changes.
                    this.drawPath(
                        Path().apply {
                            lineTo(size.width, 0f)
                            lineTo(size.width / 2, size.height)
                            close()
                        },
                        color,
                    )
                }
            },
        )
    }
}

@Composable
fun showDivider(color: Color = Color(0xFF29CC96), modifier: Modifier = Modifier) {
    // The clip comes before the border and background, so both draw inside the 12dp circle.
    Box(
        modifier = modifier
            .size(12.dp)
            .clip(CircleShape)
            .border(2.dp, color, CircleShape)
            .background(ColorPalette.color87)
    )
}

@Composable
fun showStationLabel(
    station: String, color: Color = Color(0xFF29CC96), modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, so it wraps the shadow and pill. The padding after
    // the background insets the text within the colored pill.
    Text(
        text = station,
        modifier = modifier
            .shadow(ColorPalette.color90.copy(alpha = 0.1f), 23.dp, 14.dp, 3.dp)
            .background(color, CircleShape)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        color = ColorPalette.color87,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
    )
}
