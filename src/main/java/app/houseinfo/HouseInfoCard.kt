/*
 * Draws one entrust entry as a horizontal card from a MineEntrustItemState. The card puts a
 * fixed-size image with a type badge on the left and a column of text rows on the right: title and
 * optional city tag, direction label, layout line, then price. Most blocks pass state.isEmpty to
 * the placeholder modifier, so that one flag controls the treatment across the card. The
 * isRentEntrust flag drives three choices: badge colour, price unit, and whether the unit price is
 * shown.
 */
package app.houseinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.loadImage
import app.auction.appendSeparator
import app.compose.AppFonts
import app.compose.ColorPalette
import app.compose.placeholder
import app.compose.spacingLarge
import app.compose.spacingMedium
import app.compose.spacingSmall
import com.prisavex.online.user.entrust.mine.MineEntrustItemState

@Composable
fun HouseInfoCard(state: MineEntrustItemState, modifier: Modifier = Modifier) {
    // background and clip take a shape as their second argument, so spacingLarge, spacingMedium
    // and spacingSmall serve as corner shapes throughout this card.
    Row(modifier = modifier
        .background(ColorPalette.color90, spacingLarge)
        .padding(horizontal = 12.dp, vertical = 12.dp)) {
        // The 108×81 dp box keeps a 4:3 image area, and its content is clipped to the rounded
        // shape.
        Box(modifier = Modifier.size(108.dp, 81.dp).clip(spacingMedium).placeholder(state.isEmpty)) {
            // Box draws later children on top, so the badge must come after the image to stay
            // visible. In the badge chain, the first padding offsets it 6/4 dp from the corner
            // before the background is drawn. The second padding sits inside the coloured area.
            state.url.loadImage(modifier = Modifier.fillMaxSize())
            // entrust type badge over the image
            Text(text = state.entrustTypeDesc,
                fontSize = 10.sp,
                color = ColorPalette.color90,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.placeholder(state.isEmpty)
                    .padding(start = 6.dp, top = 4.dp)
                    .background(if (state.isRentEntrust) ColorPalette.color47 else ColorPalette.color42, spacingSmall)
                    .padding(horizontal = 6.dp, vertical = 2.dp))
        }
        Column(modifier = Modifier.padding(start = 12.dp)) {
            Row(verticalAlignment = Alignment.Top,
                modifier = Modifier.placeholder(state.isEmpty)) {
                // weight(1f) gives the title all width left after the city tag, so a long name
                // wraps to two lines and then ends with an ellipsis rather than pushing the tag
                // off.
                Text(text = state.gardenName,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    color = ColorPalette.color2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    modifier = Modifier.weight(1f))
                // The city tag is added only for a non-null, non-empty value, so no empty bordered
                // box appears.
                if (!state.cityDesc.isNullOrEmpty()) {
                    Text(text = state.cityDesc,
                        color = ColorPalette.color73,
                        fontSize = 11.sp,
                        modifier = Modifier.padding(start = 10.dp, top = 1.dp)
                            .border(0.5.dp, ColorPalette.colorTagBorder, spacingSmall)
                            .padding(horizontal = 4.dp, vertical = 1.dp))
                }
            }
            Text(text = state.directionDesc,
                fontSize = 11.sp,
                color = ColorPalette.color31,
                modifier = Modifier.padding(top = 6.dp)
                    .placeholder(state.isEmpty)
                    .border(0.5.dp, ColorPalette.colorLabelBorder, spacingSmall)
                    .padding(horizontal = 4.dp, vertical = 1.dp))
            Spacer(modifier = Modifier.height(5.dp))
            //房厅朝向信息
            Text(text = buildAnnotatedString {
                // A one-element list joined with "·" yields just that string. For example, bedRoom
                // 3, livingRoom 2, kitchen 1 and bathRoom 2 gives "3房2厅1厨2卫".
                append(listOf(state.run { "${bedRoom}房${livingRoom}厅${kitchen}厨${bathRoom}卫" }).joinToString("·"))
                val houseArea = state.houseArea
                // Area and floor each add their own leading separator only when present, so a
                // missing part leaves no stray separator.
                if (!houseArea.isNullOrEmpty()) {
                    appendSeparator()
                    append(houseArea)
                }
                val floorDesc = state.floorDesc
                if (!floorDesc.isNullOrEmpty()) {
                    appendSeparator()
                    append(floorDesc)
                }
            }, fontSize = 11.sp, color = ColorPalette.color73, modifier = Modifier.placeholder(state.isEmpty))
            Spacer(modifier = Modifier.height(4.dp))
            Row(modifier = Modifier.placeholder(state.isEmpty)) {
                // Rent entries use 元/月; all others use 万元.
                val priceUnit = if (state.isRentEntrust) "元/月" else "万元"
                Text(text = buildAnnotatedString {
                    // Only the number gets the larger numeric font. The −0.1 baseline shift lowers
                    // it slightly relative to the unit text.
                    withStyle(SpanStyle(fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = AppFonts.number,
                        baselineShift = BaselineShift(-0.1f))) {
                        append(state.price)
                    }
                    append(priceUnit)
                }, color = ColorPalette.color12, fontWeight = FontWeight.Medium, fontSize = 11.sp, modifier = Modifier.alignByBaseline())
                // The unit price appears only for non-rent entries. alignByBaseline on both texts
                // lines it up with the price text's baseline.
                if (!state.isRentEntrust) {
                    Text(text = "${state.unitPrice}元/㎡ ",
                        color = ColorPalette.color41,
                        fontSize = 11.sp,
                        modifier = Modifier.padding(start = 8.dp).alignByBaseline())
                }
            }
        }
    }
}
