/*
 * A demo screen that keeps one PageContent in remembered state, starting at EmptyContent, and
 * passes it to StateContentByState above a FlowRow of four buttons. Each button replaces that
 * state with a different PageContent, and the write makes the screen recompose with the new value.
 * Reads go through readState, and writes go through updateState, which calls writeState. The
 * button labels are stored RowScope lambdas, and the area's contents are stored ColumnScope
 * lambdas.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow

object ButtonShowcase {

    /**
     * Stored once as a property, so StateContentByState gets the same lambda instance on every
     * recomposition.
     */
    val contentTextLambda: @Composable () -> Unit = {
        Text("我是内容")
    }

    /**
     * Reading state.value during composition subscribes the calling scope, so every later write
     * recomposes the Column and passes down the new PageContent.
     */
    private fun readState(state: MutableState<PageContent>): PageContent {
        return state.value
    }

    private fun writeState(state: MutableState<PageContent>, value: PageContent) {
        state.value = value
    }

    /**
     * The buttons write only through this method, which adds nothing beyond writeState.
     */
    private fun updateState(state: MutableState<PageContent>, value: PageContent) {
        writeState(state, value)
    }

    /**
     * These ColumnScope lambdas can use modifiers that exist only inside a Column;
     * emptyReceiverLambda emits nothing at all.
     */
    val receiverSampleLambda: @Composable ColumnScope.() -> Unit = {
        EmptyDataPlaceholder()
    }

    val defaultReceiverLambda: @Composable ColumnScope.() -> Unit = {
        Divider()
    }

    val nullReceiverLambda: @Composable ColumnScope.() -> Unit = {
        EmptyDataPlaceholder()
    }

    val emptyReceiverLambda: @Composable ColumnScope.() -> Unit = {
    }

    /**
     * Modifier.align(Alignment.CenterHorizontally) is a ColumnScope member, so this lambda needs
     * the ColumnScope receiver to compile.
     */
    private val customIconLambda: @Composable ColumnScope.() -> Unit = {
        Text(text = "我是Custom内容", modifier = Modifier.align(Alignment.CenterHorizontally))
    }

    /**
     * The RowScope receiver matches the type of Button's content parameter.
     */
    private val loadingButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "Loading")
    }

    private val networkErrorButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "NetworkError")
    }

    private val customButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "Custom")
    }

    private val contentButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = "Content")
    }

    /**
     * remember keeps the same MutableState across recompositions; without it, each recomposition
     * would reset the screen to EmptyContent.
     */
    private val showcaseScreenLambda: @Composable () -> Unit = {
        val state: MutableState<PageContent> = remember { mutableStateOf(PageContent.EmptyContent) }

        Column(
            modifier = Modifier.background(ColorPalette.backgroundColor)
        ) {
            // The fixed 360 dp height keeps the buttons below from shifting when the content
            // changes size.
            StateContentByState(
                state = readState(state),
                modifier = Modifier.height(360.dp).fillMaxWidth(),
                content = contentTextLambda
            )

            // The buttons wrap onto a new line when the width runs out, with 10 dp gaps on both
            // axes.
            FlowRow(
                mainAxisSpacing = 10.dp,
                crossAxisSpacing = 10.dp
            ) {
                // Each click stores a new DefaultContent instance.
                Button(
                    onClick = {
                        updateState(state, PageContent.DefaultContent())
                    },
                    content = loadingButtonLambda
                )

                Button(
                    onClick = {
                        // Retrying switches back to the default content.
                        updateState(state, PageContent.RetryContent {
                            // The callback captures the remembered state, so whenever it is
                            // invoked it replaces the RetryContent with a new DefaultContent.
                            state.value = PageContent.DefaultContent()
                        })
                    },
                    content = networkErrorButtonLambda
                )

                // Goes back to the same value the screen starts with.
                Button(
                    onClick = {
                        updateState(state, PageContent.EmptyContent)
                    },
                    content = contentButtonLambda
                )

                // Shows customIconLambda, which centres its text inside the ColumnScope it receives.
                Button(
                    onClick = {
                        updateState(
                            state,
                            PageContent.ComposedContent(customIconLambda)
                        )
                    },
                    content = customButtonLambda
                )
            }
        }
    }

}
