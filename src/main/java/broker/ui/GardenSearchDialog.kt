/*
 * Shows a bottom-sheet search dialog for picking a garden, whose state lives in the shared view
 * model: a visibility flag, the keyword, the page state and the result list. Typing updates the
 * keyword. A snapshot flow waits until the keyword settles and no search is loading, then calls
 * the model's search. The page state then decides whether the area below the header is blank,
 * shows a divider, shows a no-match message or lists the results. Tapping a result calls the
 * model's select method, and the cancel text or a dismiss request clears the visibility flag,
 * which removes the dialog on the next recomposition.
 */
package broker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import entrust.submit.EntrustViewModel
import entrust.submit.PageState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import app.compose.ColorPalette
import androidx.compose.material.Divider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.compose.highlightText
import app.compose.showBottomDialog
import settings.InputFilters
import com.prisavex.online.R
import app.compose.showIconImage

/**
 * Hides the dialog only through the early return on the visibility flag. Leaving composition
 * cancels both launched effects, so each reopening runs the delayed focus request again and
 * restarts the search flow from the current keyword.
 */
@Composable
fun GardenDialog(viewModel: EntrustViewModel) {
    if (!viewModel.showGardenHint) return
    // The dismiss callback only clears the flag. The sheet goes away because the next
    // recomposition takes the early return above.
    showBottomDialog(
        onDismissRequest = { viewModel.showGardenHint = false },
        content = {
            Column(
                modifier = Modifier
                    .background(
                        ColorPalette.getDialogBackground(),
                        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                    )
                    .padding(15.dp)
                    .height(345.dp)
            ) {
                // The search box has weight 1f, so it takes all the width the cancel text leaves
                // free.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Modifier order sets the spacing here. The first padding sits outside the
                    // rounded background and leaves a 15 dp gap before the cancel text, while the
                    // second insets the icon and field 12 dp inside it.
                    Row(
                        modifier = Modifier
                            .padding(end = 15.dp)
                            .background(ColorPalette.getSearchBackground(), RoundedCornerShape(5.dp))
                            .padding(12.dp)
                            .weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        showIconImage(R.drawable.ic_search, Modifier.size(15.dp))
                        // The remembered requester is the same instance on every recomposition. It
                        // is attached to the field below, and the launched effect can only request
                        // focus after that attachment has happened in composition.
                        val focusRequester = remember { FocusRequester() }
                        // The field shows whatever the keyword holds, so a rejected edit leaves
                        // the old text on screen. With 50 characters entered, typing one more
                        // gives 51 and the field stays at 50. Pasting 60 characters into an empty
                        // field leaves it empty, because the edit is dropped whole and not cut to
                        // 50.
                        BasicTextField(
                            value = viewModel.searchKeyword.value,
                            // input longer than 50 characters keeps the previous keyword
                            onValueChange = { value ->
                                viewModel.searchKeyword.value =
                                    value.takeIf { it.length <= 50 } ?: viewModel.searchKeyword.value
                            },
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .weight(1f)
                                .background(ColorPalette.getSearchBackground(), RoundedCornerShape(5.dp))
                                .fillMaxWidth()
                                .focusRequester(focusRequester),
                            singleLine = true,
                            maxLines = 1,
                            textStyle = TextStyle(color = ColorPalette.getColor90(), fontSize = 14.sp),
                            decorationBox = { inner ->
                                if (viewModel.searchKeyword.value.isEmpty()) {
                                    // The hint is drawn only while the keyword is empty, so it
                                    // disappears with the first character and returns after
                                    // clearing.
                                    Text(
                                        "输入小区名查找",
                                        style = TextStyle(color = ColorPalette.getColor10(), fontSize = 12.sp)
                                    )
                                }
                                inner()
                            }
                        )
                        // Keyed on Unit, so it runs once each time the dialog enters composition.
                        // Focus is requested 300 ms later rather than straight away.
                        LaunchedEffect(Unit) {
                            delay(300)
                            focusRequester.requestFocus()
                        }
                        // The clear icon is composed only for a non-empty keyword, so a successful
                        // clear also removes the icon on the next recomposition.
                        if (viewModel.searchKeyword.value.isNotEmpty()) {
                            showIconImage(
                                InputFilters.clearIcon,
                                Modifier
                                    .size(19.dp)
                                    .composed {
                                        // Each composed modifier remembers its own last click
                                        // time. The first click passes because the value starts at
                                        // 0. Ignored clicks leave it unchanged: with clicks at t,
                                        // t+300 and t+600, the first and third are handled.
                                        var lastClickTime by remember { mutableStateOf(0L) }
                                        clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            enabled = true,
                                            onClickLabel = null,
                                            role = null
                                        ) {
                                            // ignore clicks within 500 ms of the last handled one
                                            val currentTimeMillis = System.currentTimeMillis()
                                            if (currentTimeMillis - lastClickTime > 500) {
                                                // An empty keyword also reaches the snapshot flow
                                                // below, so clearing starts a new search after the
                                                // debounce, once any loading search has ended.
                                                viewModel.searchKeyword.value = ""
                                                lastClickTime = currentTimeMillis
                                            }
                                        }
                                    }
                            )
                        }
                        // search again once the keyword settles and no search is still loading
                        LaunchedEffect(Unit) {
                            // The flow also reads the loading state, so a keyword changed while a
                            // search is loading is searched once loading ends, and
                            // distinctUntilChanged skips a keyword that already passed. Collection
                            // starts with the current keyword, so one search runs 500 ms after the
                            // dialog opens even when the keyword is empty, once not Loading.
                            snapshotFlow { viewModel.searchKeyword.value to (viewModel.pageState == PageState.Loading) }
                                .filter { !it.second }
                                .map { it.first }
                                .distinctUntilChanged()
                                .debounce(500)
                                .collect { viewModel.search() }
                        }
                    }
                    // The cancel text has no weight, so it is measured at its content width and
                    // the search box gets the rest of the row.
                    Text(
                        text = "取消",
                        color = ColorPalette.getColor90(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.composed {
                            // This throttle is separate from the clear icon's, so a quick clear
                            // followed by cancel is not blocked.
                            var lastClickTime by remember { mutableStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null
                            ) {
                                // ignore clicks within 500 ms of the last handled one
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - lastClickTime > 500) {
                                    // Only the flag is cleared here. The keyword and results stay
                                    // in the model, so reopening shows the last keyword, and the
                                    // fresh search flow starts from it.
                                    viewModel.showGardenHint = false
                                    lastClickTime = currentTimeMillis
                                }
                            }
                        }
                    )
                }
                // The column has a fixed height of 345 dp, so this box fills whatever height the
                // header row and the 8 dp gap leave.
                Box(modifier = Modifier.padding(top = 8.dp).fillMaxSize()) {
                    // Chosen from the model's page state. Default and any state not listed draw
                    // nothing, so the area stays blank.
                    when (viewModel.pageState) {
                        PageState.Default -> Unit
                        // Loading is shown only as a divider line, with no list underneath until
                        // the state changes.
                        PageState.Loading -> Divider()
                        // Called inside this box because it needs the box scope to centre its
                        // message.
                        PageState.Empty -> NoMatchResult()
                        PageState.Result -> ResultList(viewModel)
                        else -> Unit
                    }
                }
            }
        }
    )
}

/**
 * The BoxScope receiver allows the centre alignment and restricts calls to the body of a Box.
 */
@Composable
private fun BoxScope.NoMatchResult() {
    Text(
        text = "无匹配结果，换个搜索词试试吧～",
        color = ColorPalette.getColor8(),
        fontSize = 13.sp,
        modifier = Modifier.align(Alignment.Center)
    )
}

/**
 * Rows read the keyword directly, so highlighting follows each keystroke. The old results stay
 * listed with the new highlight until the debounced search changes the page state or the results.
 */
@Composable
private fun ResultList(viewModel: EntrustViewModel) {
    LazyColumn {
        // No key is given, so rows are keyed by position. A separator is drawn above every row
        // except the first, so three results get two lines.
        itemsIndexed(viewModel.searchResults) { idx, bean ->
            if (idx != 0) {
                Spacer(modifier = Modifier.fillMaxWidth().height(0.5.dp).background(ColorPalette.getColor4()))
            }
            // A null name shows as empty text. The clickable is applied before the 17 dp vertical
            // padding, so taps on the padding also select the row.
            Text(
                text = highlightText(bean.name.orEmpty(), viewModel.searchKeyword.value),
                fontSize = 15.sp,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .fillMaxWidth()
                    .composed {
                        // Each row has its own throttle, so tapping two different rows quickly
                        // passes both checks.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null
                        ) {
                            // ignore clicks within 500 ms of the last handled one
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 500) {
                                // Passes the tapped item to the model. Whatever follows, such as
                                // closing the dialog, depends on the model's select method.
                                viewModel.selectGarden(bean)
                                lastClickTime = currentTimeMillis
                            }
                        }
                    }
                    .padding(vertical = 17.dp)
            )
        }
    }
}
