/*
 * Renders the location section of a detail page: a header row, an estate summary with price and
 * listing counts for sale and rent listings, and a map preview. A horizontally scrolling row of
 * nearby-facility cards is laid over the lower edge of that map. DetailMap keeps the facility
 * types in one state value, seeded from its types argument and replaced when the repository call
 * for the garden's id succeeds. MapPreview, the card row and the map's bottom padding all read
 * that same state. Clicks leave only through the goMap and goAroundMap callbacks, while
 * GardenInfo, InfoBlock and Heading only lay out values.
 */
package ad.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.garden.AroundBean
import com.prisavex.online.data.bean.garden.AroundTypeBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.garden.fmtMapModel
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import app.compose.loadImage
import repository.GardenRepo
import com.prisavex.online.R
import app.compose.AppFonts
import app.compose.ColorPalette
import app.compose.LocalFlag
import app.compose.cardShape
import app.compose.shadow
import app.compose.edgeEffect
import app.compose.panelShape
import app.compose.singleClick
import app.compose.TextStyles
import app.util.formatNumber
import app.util.resolve

/**
 * Shows the header, the optional estate summary and the map with facility cards. The header link
 * and the summary click both depend on bizType, hideEntry and enabled.
 */
@Composable
fun DetailMap(
    gardenBean: GardenBean,
    bizType: HouseTypeEnum,
    goAroundMap: (type: AroundTypeBean) -> Unit,
    goMap: () -> Unit = {},
    modifier: Modifier = Modifier,
    hideEntry: Boolean = false,
    enabled: Boolean = true,
    types: List<AroundTypeBean> = emptyList(),
) {
    // Remembered without a key, so a later change to the types argument does not reset this state.
    // Only the fetch below replaces it after the first composition.
    var aroundTypes by remember { mutableStateOf(types) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, panelShape)
            .clip(panelShape)
    ) {
        Row(
            modifier = Modifier.padding(top = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Sale and rent listings show the estate title and a link that is hidden unless both
            // hideEntry is false and enabled is true. Every other bizType always shows a map link
            // instead.
            when (bizType) {
                HouseTypeEnum.SALE, HouseTypeEnum.RENT ->  {
                    Text(text = "小区及周边",
                        modifier = Modifier.padding(start = 12.dp),
                        style = TextStyles.title
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    if (!hideEntry && enabled) {
                        Text("进入小区",
                            modifier = Modifier.singleClick { goMap() },
                            style = TextStyles.link)
                        Icon(painter = painterResource(id = R.drawable.ic_arrow_right), contentDescription = null,
                            modifier = Modifier
                                .padding(start = 2.dp, end = 12.dp)
                                .size(12.dp),
                            tint = ColorPalette.textHint
                        )
                    }
                }
                else -> {
                    Text(
                        text = "位置及周边",
                        modifier = Modifier.padding(start = 12.dp),
                        style = TextStyles.title
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // Passes a freshly built AroundTypeBean rather than one of the fetched types,
                    // the same value the map click sends.
                    Text(text = "进入地图",
                        modifier = Modifier.singleClick { goAroundMap(AroundTypeBean(color = "")) },
                        style = TextStyles.link
                    )
                    Icon(painter = painterResource(id = R.drawable.ic_arrow_right), contentDescription = null,
                        modifier = Modifier
                            .padding(start = 2.dp, end = 12.dp)
                            .size(12.dp),
                        tint = ColorPalette.textHint
                    )
                }
            }
        }
        // The summary block appears only for sale and rent. Its click uses the same hideEntry and
        // enabled condition as the header link, so the two entries are either both active or both
        // inactive.
        when (bizType) {
            HouseTypeEnum.SALE, HouseTypeEnum.RENT ->  {
                GardenInfo(
                    gardenBean = gardenBean,
                    modifier = Modifier.singleClick(enabled = !hideEntry && enabled) { goMap() },
                )
            }
            else -> Unit
        }
        // The cards are stacked over the bottom of the map. bottomPadding shrinks the map area by
        // 82dp whenever the type list is non-empty. With an empty list the map keeps its full
        // height and the card row takes no space.
        Box {
            // leave room for the around cards laid over the bottom of the map
            val bottomPadding = 82.dp.takeIf { aroundTypes.isNotEmpty() } ?: 0.dp
            MapPreview(
                gardenBean,
                types = aroundTypes,
                modifier = Modifier
                    .padding(top = 16.dp, bottom = bottomPadding)
                    .singleClick { goAroundMap(AroundTypeBean(color = "")) },
            )
            // Keyed on the garden id, so the fetch restarts whenever a different garden is shown
            // and runs once per id otherwise.
            LaunchedEffect(gardenBean.id) {
                val resp = resolve(GardenRepo::class, null).getDetailAround(gardenBean.id, 2)
                // On failure the list is left as it was: the seeded types, or the result of an
                // earlier successful fetch.
                if (resp.isSuccess) {
                    // Keeps only types whose data is neither null nor empty, so no blank card is
                    // rendered. The whole list is replaced, not merged.
                    aroundTypes = resp.data().filter { !it.data.isNullOrEmpty() }
                }
            }
            LazyRow(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 20.dp)
                    .edgeEffect(),
                contentPadding = PaddingValues(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Items are addressed by index. Each click hands the tapped type, with its data,
                // to goAroundMap.
                items(aroundTypes.size) { index ->
                    AroundTypes(
                        aroundTypes[index],
                        Modifier.singleClick { goAroundMap(aroundTypes[index]) }
                    )
                }
            }
        }
    }
}

/**
 * Draws the map image or a placeholder, a fade toward the cards, a centered pin, and the garden
 * name above the pin.
 */
@Composable
private fun MapPreview(gardenBean: GardenBean, types: List<AroundTypeBean>, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
    ) {
        // When LocalFlag is true, a grey block of the same 160dp height and rounded top corners
        // stands in for the network map.
        if (LocalFlag.current) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                    .background(ColorPalette.placeholder)
            )
        } else {
            // Requests a static map centred on the garden, with longitude before latitude, at
            // 800x600 and zoom 16. The image is then drawn 160dp tall at full width.
            val url =
                "https://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=YOUR_BAIDU_MAP_MCODE&center=" +
                        "${gardenBean.longitude},${gardenBean.latitude}&width=800&height=600&zoom=16"

            loadImage(
                url,
                Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            )
        }

        // A 48dp gradient from transparent to white covers the bottom of the map, only when there
        // are cards to overlay it.
        if (types.isNotEmpty()) Spacer(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(48.dp)
                .background(Brush.verticalGradient(listOf(Color(0x00FFFFFF), Color(0xFFFFFFFF))))
        )

        // The pin sits at the centre of the 160dp map box, spanning about 73dp to 87dp from the
        // top.
        Image(painter = painterResource(id = R.drawable.ic_location), contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(14.dp)
        )
        // With a bottom padding of 81dp in the 160dp box, the label's pointer ends 79dp from the
        // top. That places it just above the middle of the pin.
        Heading(
            text = gardenBean.name.orEmpty(),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 81.dp)
        )
    }
}

/**
 * A white label with a small downward triangle beneath it, drawn as one column so the shadow
 * covers both.
 */
@Composable
fun Heading(
    text: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.shadow(Color(0x0D000000))) {
        Text(text = text,
            color = ColorPalette.textPrimary,
            fontSize = 12.sp,
            modifier = Modifier
                .background(Color.White, cardShape)
                .padding(horizontal = 12.dp, vertical = 7.dp),
        )
        // small pointer under the label
        Canvas(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(width = 8.dp, height = 4.dp)
        ) {
            // Triangle from top-left to top-right, then to bottom-middle. In the 8x4dp canvas the
            // tip falls at 4dp across and 4dp down, pointing at whatever lies below.
            val pointer = Path().apply {
                moveTo(0f, 0f)
                lineTo(size.width, 0f)
                lineTo(size.width / 2, size.height)
                close()
            }
            drawPath(path = pointer, color = Color.White)
        }
    }
}

/**
 * Name, a formatted model line and three figures: the price and the counts for sale and rent.
 */
@Composable
private fun GardenInfo(
    gardenBean: GardenBean,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Text(text = gardenBean.name.orEmpty(), color = ColorPalette.textPrimary,
            fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 12.dp, top = 16.dp)
        )
        Text(
            text = gardenBean.fmtMapModel(), color = ColorPalette.textSecondary,
            fontSize = 12.sp, modifier = Modifier.padding(start = 12.dp, top = 4.dp)
        )
        Row(
            modifier = Modifier
                .padding(start = 12.dp, top = 12.dp, end = 24.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The caption switches to the government-guide label only for PriceTypeEnum.REFER. All
            // other price types use the average-price caption.
            InfoBlock(
                title = if (gardenBean.priceType == PriceTypeEnum.REFER) "政府指导价" else "小区均价"
            ) {
                // A price of zero or less shows the no-price text instead of a number and unit.
                if (gardenBean.avgPrice > 0) {
                    Row {
                        Text(text = gardenBean.avgPrice.formatNumber(), color = ColorPalette.price,
                            fontSize = 20.sp, fontFamily = AppFonts.number, modifier = Modifier.alignByBaseline()
                        )
                        Text(text = "元/㎡", color = ColorPalette.price, fontSize = 10.sp,
                            fontWeight = FontWeight.Bold, modifier = Modifier.alignByBaseline())
                    }
                } else {
                    Text(text = "暂无价格", color = ColorPalette.price, fontSize = 12.sp,
                        modifier = Modifier.align(Alignment.CenterVertically))
                }
            }
            // separator between the price and the listing counts
            Canvas(modifier = Modifier.size(width = 10.5.dp, height = 32.dp)) {
                // Draws a 1dp vertical line centred in the 10.5dp canvas, at 5.25dp, over the full
                // 32dp height.
                drawLine(
                    color = Color(0xFFEEEEEE),
                    start = Offset(size.width / 2, 0f),
                    end = Offset(size.width / 2, size.height),
                    strokeWidth = 1.dp.toPx(),
                )
            }
            InfoBlock(title = "在售房源") {
                Text(gardenBean.saleRoomCount.toString(), color = ColorPalette.textPrimary, fontSize = 20.sp,
                    fontFamily = AppFonts.number, modifier = Modifier.alignByBaseline())
                Text("套", color = ColorPalette.textPrimary, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.alignByBaseline())
            }
            InfoBlock(title = "在租房源") {
                Text(gardenBean.rentRoomCount.toString(), color = ColorPalette.textPrimary, fontSize = 20.sp,
                    fontFamily = AppFonts.number, modifier = Modifier.alignByBaseline())
                Text("套", color = ColorPalette.textPrimary, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.alignByBaseline())
            }
        }
    }
}

/**
 * The figure row is fixed at 24dp, so blocks with a large number and blocks with small text keep
 * their captions on one baseline.
 */
@Composable
private fun InfoBlock(title: String, content: @Composable RowScope.() -> Unit) {
    Column {
        Row(modifier = Modifier.height(24.dp)) {
            content()
        }
        Text(text = title, color = ColorPalette.textHint, fontSize = 11.sp)
    }
}

@Composable
private fun AroundTypes(aroundType: AroundTypeBean, modifier: Modifier = Modifier) {
    // The placeholder is added to a copy, so `aroundType.data` is left as fetched. Null or empty
    // data renders nothing.
    aroundType.data?.takeIf { it.isNotEmpty() }?.let { list ->
        // pad to two rows so every card keeps the same height
        if (list.size < 2) list + AroundBean(dist = 0) else list
    }?.let {
        // Exact typeName matches choose a specific icon. A null or unknown name falls back to the
        // default icon.
        val typeRes = when(aroundType.typeName) {
            "学校" -> R.drawable.ic_school
            "地铁" -> R.drawable.ic_subway
            "公交" -> R.drawable.ic_bus
            "银行" -> R.drawable.ic_bank
            "医院" -> R.drawable.ic_hospital
            "餐饮" -> R.drawable.ic_dining
            "购物" -> R.drawable.ic_shopping
            else -> R.drawable.ic_around_default
        }
        // Fixed 176dp width so every card in the row is the same size.
        Column(
            modifier = modifier
                .width(176.dp)
                .shadow(Color(0x08000000))
                .background(color = Color.White, shape = cardShape)
                .padding(start = 8.dp, end = 8.dp, bottom = 2.dp)
        ) {
            Row(
                modifier = Modifier.padding(top = 10.dp, bottom = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(id = typeRes), contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                Text(text = aroundType.typeName.orEmpty(), color = ColorPalette.textPrimary,
                    fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 4.dp))
            }
            // One row per entry, padded placeholder included. The placeholder's dist of 0 leaves
            // its distance column blank.
            it.forEach { bean ->
                Row(modifier = Modifier.padding(bottom = 6.dp)) {
                    Text(text = bean.name.orEmpty(), color = Color(0xFF2D3A40), fontSize = 12.sp,
                        textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, maxLines = 1,
                        modifier = Modifier.weight(1f))
                    // Distances of 1000 or more are shown in kilometres: 1500 is passed as 1.5f
                    // with the km suffix. Values from 1 to 999 show metres, so 350 becomes "350m".
                    // A distance of 0 or less shows nothing.
                    Text(text = if (bean.dist >= 1000) {
                            (bean.dist / 1000f).formatNumber(suffix = "km")
                        } else if (bean.dist > 0) "${bean.dist}m" else "",
                        color = Color(0xFF9DA3A6), fontSize = 12.sp, modifier = Modifier.padding(horizontal = 8.dp)
                    )
                }
            }
        }

    }
}
