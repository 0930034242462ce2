/*
 * Renders a question form whose fields read and write state held in an AskAddViewModel, either
 * built directly or taken from the ViewModelStore. The title and description fields bind to the
 * view model's title and content, and the category field calls showSelectCategoryDialog when
 * tapped. The submit button calls submit only when hasTitle is true and the tap is outside the
 * debounce window. AskTypeScreen and a MessageDialog bound to submitSuccess are passed the same
 * view model state, so they react to what the form and submit change.
 */
package app.ask.add

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.ButtonShape
import app.compose.ColorPalette
import app.compose.LocalFlag
import app.ui.textfield.AskTypeScreen
import app.ui.textfield.MessageDialog
import app.ui.textfield.TextFieldWithPlaceholder
import app.ui.textfield.textField
import ui.base.UiEvent
import app.compose.TitleBar

@Composable
fun FeedbackScreen(
    // With LocalFlag set, the view model is built directly instead of through the ViewModelStore
    viewModel: AskAddViewModel = if (LocalFlag.current) {
        // remember keeps one instance across recompositions; if the constructor no longer takes
        // exactly one UiEvent, getConstructor throws at runtime.
        remember { AskAddViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent()) }
    } else {
        viewModel<AskAddViewModel>()
    }
) {

    Column(modifier = Modifier.background(ColorPalette.color90)) {

        TitleBar("提问")

        // weight(1f) gives the scrolling fields all height left after the title bar and button,
        // which keeps the submit button at the bottom.
        Column(
            modifier = Modifier
                .padding(horizontal = 19.dp)
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // The field shows titleWarning as supporting text and caps input at 50 characters; the
            // description below caps at 200.
            textField(
                state = viewModel.title,
                modifier = Modifier.padding(top = 15.dp),
                label = "标题",
                labelSuffix = "（必填）",
                placeholder = "一句话描述您的问题",
                supportingText = viewModel.titleWarning,
                maxLength = 50,
                fieldHeight = 42.dp
            )

            textField(
                state = viewModel.content,
                modifier = Modifier.padding(top = 31.dp),
                label = "描述",
                labelSuffix = "（选填）",
                placeholder = "详细描述您的问题",
                supportingText = viewModel.contentWarning,
                maxLength = 200,
                fieldHeight = 83.dp
            )

            // Tapping this field calls the view model instead of taking typed input.
            TextFieldWithPlaceholder(
                state = viewModel.categoryText,
                click = { viewModel.showSelectCategoryDialog() },
                modifier = Modifier.padding(top = 31.dp),
                title = "问题分类",
                subtitle = "（选填）",
                placeholder = "请选择"
            )
        }

        // Read during composition, so the click handler's enabled flag follows hasTitle after each
        // recomposition; with no title the button is both dimmed to 0.6 alpha and unclickable.
        val submitEnabled = viewModel.hasTitle()
        Text(
            text = "提交",
            modifier = Modifier
                .alpha(if (viewModel.hasTitle()) 1f else 0.6f)
                .fillMaxWidth()
                .padding(horizontal = 19.dp, vertical = 8.dp)
                .background(ColorPalette.primary, ButtonShape)
                .padding(12.dp)
                .composed {
                    // Starts at 0, so the first tap always passes the 500 ms check.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = submitEnabled,
                        onClickLabel = null,
                        role = null
                    ) {
                        // Ignore repeated taps within 500 ms
                        val now = System.currentTimeMillis()
                        // The strict comparison rejects a tap exactly 500 ms later, and rejected
                        // taps leave lastClickTime unchanged: accepted at 700, a tap at 1000 gives
                        // 300 and is ignored, and a tap at 1201 gives 501 and submits.
                        if (now - lastClickTime > 500) {
                            viewModel.submit()
                            lastClickTime = now
                        }
                    }
                },
            color = ColorPalette.color90,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }

    AskTypeScreen(viewModel)

    // Shows the confirmation text that the question was submitted and can be viewed in the
    // personal center, driven by submitSuccess.
    MessageDialog(
        viewModel.submitSuccess,
        message = "你的问题已提交，可在个人中心查看"
    )
}
