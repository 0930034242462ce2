/*
 * Renders a paged list of ask entries under a title bar, with an AskPage element floating at the
 * bottom end. Whether typeDesc is non-empty switches the whole screen between two looks: title bar
 * colours, a search icon, a description row at the top of the list and a divider before the first
 * entry. The list data comes from the view model's pageListState, pull-to-refresh calls its
 * refresh(), and HandleStateContent wraps the list around viewModel.pager. Tapping an entry
 * navigates to its detail page and creates an AskDetailEvent.
 */
package ask.label

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prisavex.online.R
import app.analytics.AskDetailEvent
import app.ask.AskListItemUIState
import app.ask.AskPage
import app.ask.renderEssence
import app.compose.ColorPalette
import app.compose.KFRefreshLayout
import androidx.compose.ui.platform.LocalInspectionMode
import app.compose.PageLazyColumn
import app.compose.HandleStateContent
import app.compose.showIconImage
import app.compose.TitleBar
import app.compose.singleClick
import com.prisavex.online.data.activity.AskDetailArgs
import com.prisavex.online.data.activity.AskDetailPage
import com.prisavex.online.data.activity.AskSearchArgs
import com.prisavex.online.data.activity.AskSearchPage
import com.prisavex.online.data.bean.ask.AskBean
import navigation.Navigator
import ui.base.UiEvent

@Composable
fun AskScreen(
    labelTitle: String,
    typeDesc: String,
    viewModel: AskLabelViewModel = if (LocalInspectionMode.current) {
        // In preview there is no ViewModelStoreOwner, so the view model is built directly
        remember {
            // Reflection requires AskLabelViewModel to have a public constructor taking exactly
            // one UiEvent, or preview fails with NoSuchMethodException.
            AskLabelViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent())
        }
    } else {
        // Outside preview, viewModel() returns the instance scoped to the current
        // ViewModelStoreOwner, so the same view model and its paging state are reused across
        // recompositions.
        viewModel()
    }
) {
    // This one flag drives every variant below; for example, typeDesc "" gives a Color1 bar with
    // TextPrimary colours, no search icon and no description row.
    val hasSubtitle = typeDesc.isNotEmpty()
    Box {
        // Both colour arguments switch to Color1 in the subtitle variant so they contrast with the
        // Color88 background.
        TitleBar(
            labelTitle,
            Modifier
                .background(if (hasSubtitle) ColorPalette.Color88 else ColorPalette.Color1)
                .padding(bottom = 8.dp),
            if (hasSubtitle) ColorPalette.Color1 else ColorPalette.TextPrimary,
            if (hasSubtitle) ColorPalette.Color1 else ColorPalette.TextPrimary
        ) {
            if (hasSubtitle) {
                // fillMaxHeight with aspectRatio(1f) makes the icon a square as tall as the space
                // the title bar gives its trailing content.
                showIconImage(
                    R.drawable.ic_search,
                    Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f)
                        .singleClick {
                            Navigator.navigate(AskSearchPage::class, AskSearchArgs())
                        },
                    ContentScale.Inside
                )
            }
        }

        // Rounded top corners when a type description is shown
        val shape = RectangleShape.takeIf { typeDesc.isBlank() }
            ?: RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)

        // The Box draws children in order, so the list is padded 44dp from the top to leave room
        // for the title bar drawn before it. The background takes the shape, and clip then keeps
        // the list content inside the rounded corners.
        KFRefreshLayout(
            onRefresh = {
                viewModel.pageListState.refresh()
            },
            modifier = Modifier
                .padding(top = 44.dp)
                .fillMaxSize()
                .background(ColorPalette.Color1, shape)
                .clip(shape)
        ) {
            HandleStateContent(viewModel.pager) {
                PageLazyColumn(
                    pageListState = viewModel.pageListState,
                    modifier = Modifier,
                ) {
                    // The description row is emitted before the entries, so in this variant it
                    // occupies list position 0 and the entries follow it.
                    if (hasSubtitle) {
                        item {
                            Text(
                                text = typeDesc,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(ColorPalette.Color1)
                                    .padding(horizontal = 19.dp, vertical = 15.dp),
                                color = ColorPalette.TextSecondary,
                                fontSize = 12.sp,
                                lineHeight = 19.sp
                            )
                        }
                    }

                    val items = viewModel.pageListState.items
                    itemsIndexed<AskBean>(items) { index, bean ->
                        if (hasSubtitle || index != 0) {
                            // Each entry gets a divider above it except the first entry when there
                            // is no description row. Without a subtitle, entry 0 has none and
                            // entries 1, 2, … each get one. With a subtitle, every entry including
                            // entry 0 gets one, separating it from the description.
                            Spacer(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(8.dp)
                                    .background(ColorPalette.Divider)
                            )
                        }
                        // singleClick comes before padding, so the 19dp padding is inside the
                        // tappable area.
                        renderEssence(
                            AskListItemUIState.fromAskBean(bean),
                            modifier = Modifier
                                .fillMaxWidth()
                                .singleClick {
                                    Navigator.navigate(AskDetailPage::class, AskDetailArgs(bean))
                                    // The event argument is chosen by the same emptiness test that
                                    // sets hasSubtitle.
                                    if (typeDesc.isEmpty()) {
                                        AskDetailEvent("标签页")
                                    } else {
                                        AskDetailEvent("二级分类页")
                                    }
                                }
                                .padding(19.dp)
                        )
                    }
                }
            }
        }

        // Declared last in the Box, so it is drawn above the list, pinned to the bottom end with
        // 19dp and 82dp insets.
        AskPage(
            modifier = Modifier
                .padding(end = 19.dp, bottom = 82.dp)
                .align(Alignment.BottomEnd)
        )
    }
}
