/*
 * Draws a speech-bubble label: a pill-shaped row holding the title, optionally followed by a
 * consult icon with text laid over it, and a small downward triangle under it as a pointer. The
 * Column centers its children horizontally, so the triangle sits under the middle of the pill
 * however wide the title makes it. The pill and the triangle are filled with the same
 * ColorPalette.color90, so they read as one shape. The consult part appears only when the detail
 * data has gardenFacilitiesIm set to "YES".
 */
package app.newhouse.detail

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import com.prisavex.online.R
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean

@Composable
fun HouseDetailHeader(title: String, detail: NewHouseDetailBean?) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The height is fixed at 31dp and the width follows the content; CircleShape on a box
        // wider than it is tall gives fully rounded ends.
        Row(
            modifier = Modifier
                .height(31.dp)
                .background(ColorPalette.color90, CircleShape),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One line with an ellipsis, so a long title is cut short instead of making the pill
            // taller.
            Text(
                modifier = Modifier.padding(horizontal = 12.dp),
                text = title,
                fontSize = 12.sp,
                color = ColorPalette.headerTextColor,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The safe calls make the comparison false when detail or imOperateBean is null, which
            // hides the badge; the match is exact, so "yes" also hides it.
            if (detail?.imOperateBean?.gardenFacilitiesIm == "YES") {
                Box(contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(R.drawable.ic_consult),
                        contentDescription = null,
                        contentScale = ContentScale.Fit
                    )
                    // This text is stacked on the icon inside the Box and nudged 1dp from the
                    // start; the drawable's own size decides the badge size.
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(start = 1.dp),
                        text = "看房咨询",
                        fontSize = 11.sp,
                        color = ColorPalette.headerTextColor,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
        // The path has no moveTo, so it starts at the origin. At a density of 2 the 8x4dp canvas
        // is 16x8px, which gives the corners (0,0), (16,0) and (8,8).
        Canvas(
            modifier = Modifier
                .size(8.dp, 4.dp),
            onDraw = {
                // 画一个倒三角形
                val path = Path().apply {
                    // 从左上角连到右上角
                    lineTo(size.width, 0f)
                    // 再连到底边中点
                    lineTo(size.width / 2, size.height)
                    // 闭合
                    close()
                }

                // 填充颜色
                drawPath(path, color = ColorPalette.color90)
            }
        )
    }
}
