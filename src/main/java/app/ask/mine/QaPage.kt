/*
 * Builds the "我的问答" page: a title bar above a fixed tab row, on the page background colour. The
 * tab data and pager state come from AskViewModel, and the tab header, tab and content composables
 * come from ListComposables. QaHeader styles a single tab label from a selection fraction.
 */
package app.ask.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.TitleBar
import app.compose.ColorPalette
import app.compose.FixedTabRowWithContent
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun QaScreen(viewModel: AskViewModel = viewModel()) {
    Column(modifier = Modifier.background(ColorPalette.colorPageBackground)) {
        TitleBar("我的问答", Modifier)
        // tabData and pagerState are both read from the same view model instance, so they are kept
        // together when the screen recomposes.
        FixedTabRowWithContent(
            tabData = viewModel.tabs,
            pagerState = viewModel.pagingState,
            tabHeader = ListComposables.listItemsContent,
            tabs = ListComposables.listItemContent,
            content = ListComposables.listStatusContent,
        )
    }
}

// Tab label that turns bold and highlighted once the tab is more than half selected.
@Composable
internal fun QaHeader(text: String, fraction: State<Float>) {
        // The threshold is strict, so at exactly 0.5 the label stays Normal and color2. At 0.51
        // both the weight and the colour switch in the same recomposition, because each line tests
        // the same fraction.value.
        val fontWeight = FontWeight.Medium.takeIf { fraction.value > 0.5f } ?: FontWeight.Normal
        val color = ColorPalette.colorAccent.takeIf { fraction.value > 0.5f } ?: ColorPalette.color2
        Text(text = text, fontSize = 13.sp, color = color, fontWeight = fontWeight, textAlign = TextAlign.Center, modifier = Modifier.padding(vertical = 12.dp))
}
