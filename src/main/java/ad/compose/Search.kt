/*
 * Builds two search-bar composables. HomeSearch shows the current city from SessionStore.city next
 * to a one-line title. Taps on the city call switchCity through ThrottledSwitchCityAction, and
 * taps on the title call search through ThrottledSearchAction, so repeat taps within 500 ms are
 * dropped. SearchField is a single-line text field that reads and writes the caller's
 * MutableState. It draws a search icon, a placeholder while the text is null or empty, and a clear
 * icon wired through ThrottledClearModifier, which nulls the text and then calls onClear.
 */
package ad.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.IconText
import app.compose.LocalFlag
import app.state.SessionStore
import app.util.resolve
import compose.livedata.observeAsState
import com.prisavex.online.data.entity.CityEntity
import kotlin.jvm.internal.Ref
import com.prisavex.online.R
import app.compose.showIconImage

@Composable
fun HomeSearch(
    title: String = "",
    modifier: Modifier = Modifier,
    search: () -> Unit,
    switchCity: () -> Unit
) {
    val defaultCity = CityEntity()
    // When LocalFlag.current is false, the initial value given to observeAsState comes from
    // resolve(CityEntity::class, null); otherwise an empty CityEntity() is used.
    val initialCity = if (!LocalFlag.current) resolve(CityEntity::class, null) else defaultCity
    val city by SessionStore.city.observeAsState(initialCity)
    // A null city and a null name both show as an empty label.
    val cityName = city?.name.orEmpty()

    //app内色值
    val appColorPalette = ColorPalette

    val textStyle12 = TextStyle(
        fontSize = 14.sp,
        color = appColorPalette.color2,
        fontWeight = FontWeight.Bold
    )

    Row(modifier = modifier.pointerInput(Unit) {}, verticalAlignment = Alignment.CenterVertically) {
        IconText(
            text = cityName,
            style = textStyle12,
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .composed {
                    // 500ms 内的重复点击被忽略
                    val last = remember { Ref.LongRef() }
                    // Because remember is called inside composed, each modifier instance keeps one
                    // timestamp across recompositions. The timestamp starts at 0, so the first tap
                    // always passes. Example: taps at 1000, 1400 and 1501 ms run, are skipped,
                    // then run, because only accepted taps move the timestamp.
                    clickable(
                        interactionSource = remember {
                            // The interaction source is remembered so the same one survives
                            // recomposition; with indication null, no press feedback is drawn.
                            MutableInteractionSource()
                        },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                        onClick = ThrottledSwitchCityAction(last, 500, switchCity)
                    )
                },
            endIcon = painterResource(R.drawable.ic_switch_city),
            iconSpacing = 4.dp
        )

        Spacer(
            modifier = Modifier
                .width(1.dp)
                .height(14.dp)
                .background(appColorPalette.dividerColor)
        )

        // weight(1f) lets the title take the remaining row width, and Ellipsis with maxLines 1
        // cuts long titles off at that width.
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 12.dp, end = 8.dp)
                .weight(1f)
                .composed {
                    // This timestamp is separate from the city label's, so a city tap does not
                    // block a search tap within the same 500 ms.
                    val last = remember { Ref.LongRef() }
                    clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                        onClick = ThrottledSearchAction(last, 500, search)
                    )
                },
            color = appColorPalette.color12,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * The caller owns text: the field shows null as empty and writes every edit straight back into it.
 */
@Composable
fun SearchField(
    text: MutableState<String?>,
    placeholder: String = "",
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showClear: Boolean = true,
    onClear: () -> Unit = NoOpAction,
) {
    val appColorPalette = ColorPalette

    val textStyle12 =
        TextStyle(fontSize = 14.sp, color = appColorPalette.color2)

    BasicTextField(
        value = text.value ?: "",
        onValueChange = { text.value = it },
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle12,
        singleLine = true,
        cursorBrush = SolidColor(appColorPalette.cursorColor),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 12.dp,
                        end = 8.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                showIconImage(
                    R.drawable.ic_search
                )

                // weight(1f) gives the input area the space between the search icon and the clear
                // icon, and the Box stacks the placeholder over the inner field.
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .weight(1f)
                ) {
                    innerTextField()
                    // The placeholder shows only while there is no text, and only if one was
                    // given; an empty placeholder draws nothing.
                    if (text.value.isNullOrEmpty() && placeholder.isNotEmpty()) {
                        Text(
                            placeholder,
                            color = appColorPalette.color12,
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // Once a clear sets text to null, this condition turns false and the icon goes
                // away on the next recomposition.
                if (showClear && !text.value.isNullOrEmpty()) {
                    showIconImage(
                        R.drawable.ic_clear,
                        Modifier
                            .padding(start = 5.dp)
                            .composed {
                                // The modifier is built inside composed so the remember calls in
                                // throttle run once per icon instance. The arguments are: no
                                // indication, enabled, no click label, no role, and a 500 ms
                                // interval.
                                ThrottledClearModifier(
                                    null,
                                    true,
                                    null,
                                    null,
                                    500,
                                    onClear,
                                    text
                                ).throttle(this)
                            },
                    )
                }
            }
        }
    )

}
