/*
 * A composable answer-writing screen: a title bar, a scrollable middle with the question header, a
 * grey divider strip and a 1000-character input bound to the view model, and a submit button below
 * the scroll area. The button's opacity and its click enablement both read hasContent(), so blank
 * input dims it to 0.6 and ignores taps. The confirmation dialog follows the view model's
 * submitted flag, which the view model sets after the answer request succeeds.
 */
package talvovik

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ask.showQuestionHeader
import ask.AskDetailUIState

import app.compose.ButtonShape
import app.compose.ColorPalette
import app.compose.TitleBar
import app.compose.hideKeyboardOnFling
import app.compose.singleClick
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ui.textfield.MessageDialog
import app.ui.textfield.textField

@Composable
fun TalvoVikScreen(
    uiState: AskDetailUIState,
    viewModel: TalvoVikViewModel = viewModel(),
) {
    Column(
        modifier = Modifier.background(ColorPalette.color90)
    ) {
        TitleBar(title = "写回答")
        // weight(1f) gives this scrolling column only the height left after the title bar and the
        // button, so the button stays pinned at the bottom while long answers scroll.
        Column(
            modifier = Modifier
                .weight(1f)
                .hideKeyboardOnFling()
                .verticalScroll(
                    rememberScrollState()
                )
        ) {
            showQuestionHeader(uiState)
            //分割线
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(ColorPalette.color29),
            )
            // The field caps input at 1000 characters, but the 10-character minimum is enforced
            // only in submit(), whose error text comes back here through errorMessage, which is
            // empty when there is no error.
            textField(
                state = viewModel.content,
                modifier = Modifier.padding(19.dp),
                placeholder = "请在此输入你的回答",
                maxLength = 1000,
                fieldHeight = 150.dp,
                supportingText = viewModel.errorMessage
            )
        }
        // Modifier order matters: the first padding is the outer margin around the coloured shape,
        // and the padding after background is the 12dp inner space between the shape's edge and
        // the label.
        Text(
            text = "提交",
            modifier = Modifier
                .alpha(if (viewModel.hasContent()) 1f else 0.6f)
                .fillMaxWidth()
                .padding(horizontal = 19.dp, vertical = 8.dp)
                .background(
                    color = ColorPalette.colorPrimary,
                    shape = ButtonShape
                )
                .padding(12.dp)
                .singleClick(enabled = viewModel.hasContent()) {
                    viewModel.submit()
                },
            color = ColorPalette.color90,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
    // Placed outside the Column, so the dialog is not part of the scrolling layout and appears
    // whenever submitted is true.
    MessageDialog(
        show = viewModel.submitted,
        message = "你的回复已提交，通过后方可展示"
    )
}
