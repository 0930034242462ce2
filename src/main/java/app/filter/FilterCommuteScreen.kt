/*
 * Renders a commute filter panel: a two-card selector for commute type, a snapping seek bar over
 * the selected type's options, an optional hint line and a confirm button. CommuteSection holds
 * the working selection in two local states, the type and the option index. CommuteTypeSelector
 * reports taps back through onChanged, and CommuteSeekBar writes the settled thumb position into
 * the index state. Nothing is written to the CommuteSetting until the confirm button is tapped,
 * which copies both states into it and then calls confirm.
 */
package app.filter

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.material.Text
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.Spacing
import app.compose.singleClick
import com.prisavex.online.R
import com.prisavex.online.data.bean.residence.CommuteType
import filter.CommuteSetting

/**
 * The type state is remembered without a key, so data.type is read only on the first composition.
 * After that, only CommuteTypeSelector taps change it.
 */
@Composable
fun CommuteSection(
    data: CommuteSetting,
    confirm: () -> Unit,
    modifier: Modifier = Modifier
) {
    val commuteType = remember { mutableStateOf(data.type) }
    val type = getCommuteType(commuteType)
    // Keying on type resets the index to data.index whenever the type changes. The index must
    // follow the type because each type has its own options array.
    val startIndex = remember(key1 = type) { mutableStateOf(data.index) }

    Column(
        modifier = modifier
            .padding(top = 15.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "通勤方式/时间",
            color = ColorPalette.color2,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )

        // Reading commuteType through getCommuteType above subscribes this composable to it. A tap
        // therefore recomposes the selector, the seek bar and the hint with the new type.
        CommuteTypeSelector(type, onChanged = {
            setCommuteType(commuteType, it)
        })

        // initialProgress is read from the same state the bar writes to. When a drag settles, the
        // bar's state is rebuilt at the index it already shows.
        CommuteSeekBar(
            progress = startIndex,
            initialProgress = startIndex.value,
            seekData = type.options,
            unit = type.unit,
            modifier = Modifier
                .padding(top = 30.dp)
                .fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(30.dp))

        // The hint indexes type.options with the current index. It relies on the index staying
        // within that type's options.
        if (type == CommuteType.Bus) {
            app.compose.Text(
                text = "公交/地铁${type.options[startIndex.value]}分钟内到达",
                style = TextStyle(color = ColorPalette.color8, fontSize = 12.sp),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                startIcon = painterResource(R.drawable.ic_commute_bus_hint),
                iconPadding = 4.dp
            )
        }
        Text(
            text = "查看附近房源",
            modifier = Modifier
                .padding(top = 12.dp)
                // debounced click (500 ms) without indication
                .singleClick {
                    // Only here does the working selection reach the caller's CommuteSetting.
                    // Backing out without tapping leaves data unchanged.
                    data.type = getCommuteType(commuteType)
                    data.index = startIndex.value
                    confirm()
                }
                .fillMaxWidth()
                .background(
                    shape = Spacing.spacingMedium,
                    color = ColorPalette.color5
                )
                .padding(vertical = 12.dp),
            color = ColorPalette.color90,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Both cards are always drawn and the one matching type is highlighted. Each card reports its own
 * CommuteType through onChanged and never changes state itself.
 */
@Composable
fun CommuteTypeSelector(type: CommuteType, onChanged: (CommuteType) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Highlighting is decided from Near alone.
        val isNear = type == CommuteType.Near
        Column(
            modifier = Modifier
                .singleClick { onChanged(CommuteType.Near) }
                .weight(1f)
                .height(61.dp)
                .background(
                    color = if (isNear) ColorPalette.color79 else ColorPalette.color29,
                    shape = Spacing.spacingSmall
                )
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_commute_near),
                    contentDescription = null,
                    modifier = Modifier.size(19.dp),
                    colorFilter = ColorFilter.tint(color = if (isNear) ColorPalette.color5 else ColorPalette.color4)
                )
                Text(
                    text = "附近",
                    modifier = Modifier.padding(start = 2.dp),
                    color = if (isNear) ColorPalette.color5 else ColorPalette.color4,
                    fontSize = 13.sp,
                    fontWeight = if (isNear) FontWeight.Medium else FontWeight.Normal
                )
            }
            Text(
                text = "该距离为直线距离",
                modifier = Modifier.padding(top = 3.dp),
                color = if (isNear) ColorPalette.color5 else ColorPalette.color8,
                fontSize = 12.sp
            )
        }
        // The bus card is highlighted for every type other than Near, not only for
        // CommuteType.Bus.
        val isBus = !isNear
        Column(
            modifier = Modifier
                .singleClick { onChanged(CommuteType.Bus) }
                .weight(1f)
                .height(61.dp)
                .background(
                    color = if (isBus) ColorPalette.color79 else ColorPalette.color29,
                    shape = Spacing.spacingSmall
                )
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_commute_bus),
                    contentDescription = null,
                    modifier = Modifier.size(19.dp),
                    colorFilter = ColorFilter.tint(color = if (isBus) ColorPalette.color5 else ColorPalette.color4)
                )
                Text(
                    text = "公交/地铁通勤",
                    modifier = Modifier.padding(start = 2.dp),
                    color = if (isBus) ColorPalette.color5 else ColorPalette.color4,
                    fontSize = 13.sp,
                    fontWeight = if (isBus) FontWeight.Medium else FontWeight.Normal
                )
            }
            Text(
                text = "该时间不包括步行时间",
                modifier = Modifier.padding(top = 3.dp),
                color = if (isBus) ColorPalette.color5 else ColorPalette.color8,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Draws a track, a filled progress segment and a draggable thumb that snaps to one anchor per
 * entry of seekData, with a label row under it. The settled anchor index is copied into progress
 * for the caller and for label highlighting.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CommuteSeekBar(
    initialProgress: Int,
    progress: MutableState<Int>,
    seekData: Array<String>,
    unit: String,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val thumbRadius = 16.dp
    // The swipe state is rebuilt when the starting index or the number of options changes. That
    // moves the thumb back to initialProgress, for example after switching to a type with a
    // different option count.
    val startIndex = remember(initialProgress, seekData.size) { SwipeableState(initialProgress) }

    // The effect is keyed on currentValue, so it reruns each time the swipe state settles on a new
    // anchor. It copies that index out to the shared progress state.
    LaunchedEffect(startIndex.currentValue) {
        progress.value = startIndex.currentValue
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Seekbar Line-area
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // With a 332 dp width, a 16 dp thumb radius and 5 options, step = (332 - 32) / 4 = 75
            // dp. The anchors then fall at 16, 91, 166, 241 and 316 dp.
            val maxWidth = maxWidth
            // Distance between two neighbouring anchors
            val step = remember(seekData.size, maxWidth) { (maxWidth - thumbRadius * 2) / (seekData.size - 1) }
            // Pixel position of each anchor mapped to its index
            val anchors = remember(maxWidth) {
                (0..seekData.size - 1).associateBy {
                    // Each anchor is the pixel position of the thumb's centre: step * index plus
                    // one radius. This keeps the whole thumb inside the box at both ends.
                    with(density) { step.toPx() } * it + with(density) { (thumbRadius * 2).toPx() } / 2
                }
            }
            // Background
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(
                        color = ColorPalette.color24,
                        shape = CircleShape
                    )
            )
            // Progress
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .clip(shape = CircleShape)
            ) {
                // The fill runs from the left edge to the thumb's current pixel offset. Because
                // the offset is the thumb centre, the coloured track ends under the middle of the
                // thumb, even while dragging.
                val canvasSize = size
                // startIndex.offset is read inside the draw lambda. Thumb movement then only
                // redraws the canvas and does not recompose.
                drawRect(
                    color = ColorPalette.color5,
                    size = canvasSize.copy(width = startIndex.offset.value)
                )
            }
            // Thumb
            Image(
                painter = painterResource(id = R.drawable.ic_commute_seek_thumb),
                contentDescription = null,
                modifier = Modifier
                    .align(alignment = Alignment.CenterStart)
                    .offset { IntOffset(startIndex.offset.value.toInt() - thumbRadius.roundToPx(), 0) }
                    .swipeable(
                        state = startIndex,
                        anchors = anchors,
                        orientation = Orientation.Horizontal
                    )
                    .size(thumbRadius * 2)
                    .background(
                        color = ColorPalette.color5,
                        shape = CircleShape
                    ),
                contentScale = ContentScale.Inside
            )

        }
        // Seek-label-area
        Row(
            modifier = Modifier
                .padding(
                    start = thumbRadius, top = 4.dp, end = thumbRadius
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The row is padded by one radius on each side, so its width equals step * (n - 1).
            // End labels get weight 1 and middle labels weight 2, for 2(n - 1) units in total. One
            // unit is half a step, so each middle label is centred on its anchor. With 5 options
            // the units are 37.5 dp, and the middle labels are centred at 75, 150 and 225 dp from
            // the padded start.
            seekData.forEachIndexed { index, label ->
                when (index) {
                    // The first label takes half a step, aligned to the start. It is shifted left
                    // by one radius so its text starts at the track's left edge.
                    0 -> {
                        SeekBarLabel(
                            text = "${label}${unit}",
                            progress = progress,
                            index = index,
                            textAlign = TextAlign.Start,
                            modifier = Modifier
                                .weight(1f)
                                .offset(x = -thumbRadius)
                        )
                    }

                    // The last label mirrors the first: half a step, aligned to the end and
                    // shifted right by one radius to meet the track's right edge.
                    seekData.lastIndex -> {
                        SeekBarLabel(
                            text = "${label}${unit}",
                            progress = progress,
                            index = index,
                            textAlign = TextAlign.End,
                            modifier = Modifier
                                .weight(1f)
                                .offset(x = thumbRadius)
                        )
                    }

                    else -> {
                        // Middle labels are one full step wide and centred, which puts their
                        // centre exactly under their anchor.
                        SeekBarLabel(
                            text = "${label}${unit}",
                            progress = progress,
                            index = index,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.weight(2f)
                        )
                    }
                }
            }

        }
    }
}

/**
 * A label is highlighted only when the shared progress equals its index. It recomposes whenever
 * the seek bar writes a new settled index.
 */
@Composable
private fun SeekBarLabel(
    text: String,
    index: Int,
    progress: State<Int>,
    textAlign: TextAlign,
    modifier: Modifier = Modifier
) {
    val isChecked = progress.value == index
    Text(
        text = text,
        modifier = modifier,
        color = if (isChecked) ColorPalette.color5 else ColorPalette.color12,
        fontSize = 12.sp,
        fontWeight = if (isChecked) FontWeight.Bold else FontWeight.Normal,
        textAlign = textAlign
    )
}

/**
 * Reading state.value inside a composable registers a read, so callers recompose when the type
 * changes.
 */
private fun getCommuteType(state: MutableState<CommuteType>) = state.value
/**
 * Writing the value here is what triggers that recomposition in CommuteSection after a card tap.
 */
private fun setCommuteType(state: MutableState<CommuteType>, type: CommuteType) {
    state.value = type
}
