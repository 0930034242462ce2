/*
 * Supplies composable lambdas for an ask screen: a home placeholder, a title row with a search
 * icon, and a renderer for each ask type. Each top-level lambda hands its arguments to a function
 * in a matching object, except placeholderLambda, which calls showAskHome directly. Tapping the
 * search icon opens AskSearchPage with default AskSearchArgs, and taps that come too close
 * together are dropped.
 */
package app.ask

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import app.compose.showIconImage
import com.prisavex.online.R
import com.prisavex.online.data.activity.AskSearchArgs
import com.prisavex.online.data.activity.AskSearchPage
import com.prisavex.online.data.bean.ask.AskTypeBean
import navigation.Navigator

val placeholderLambda: @Composable () -> Unit = {
    showAskHome()
}

/**
 * Runs TitleRow with TitleLambda as the receiver, because TitleRow is an extension member declared
 * inside that object.
 */
val titleLambda: @Composable RowScope.() -> Unit = {
    TitleLambda.run {
        TitleRow()
    }
}

val itemLambda: @Composable (Int, AskTypeBean, State<Float>) -> Unit = { index, item, offsetState ->
    AskTypeItemLambda.AskTypeItem(index, item, offsetState)
}

object PlaceholderLambda {
    @Composable
    fun Placeholder() {
        showAskHome()
    }
}

object TitleLambda {
    @Composable
    fun RowScope.TitleRow() {
        showIconImage(
            R.drawable.ic_search, Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .composed {
                    // Because it is remembered inside composed, each modifier instance keeps its
                    // own timestamp across recompositions. Starting at 0 lets the first tap
                    // through.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                    ) {
                        // Ignores clicks within 500 ms of the previous one.
                        val currentTimeMillis = System.currentTimeMillis()
                        // The check is strictly greater. With a last accepted tap at 1000 ms, a
                        // tap at 1500 ms (gap 500) is dropped, and one at 1501 ms navigates.
                        if (currentTimeMillis - lastClickTime > 500) {
                            Navigator.navigate(AskSearchPage::class, AskSearchArgs())
                            // Updated only after a navigation, so dropped taps do not move the
                            // window forward.
                            lastClickTime = currentTimeMillis
                        }
                    }
                },
            ContentScale.Inside,
            contentDescription = "搜索",
        )
    }
}

object AskTypeItemLambda {
    @Composable
    fun AskTypeItem(index: Int, item: AskTypeBean, offsetState: State<Float>) {
        // index is accepted but not passed on; only item and offsetState reach showAskTypeLabel.
        showAskTypeLabel(
            item,
            offsetState,
        )
    }
}
