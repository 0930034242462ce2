/*
 * Provides three composable dialogs. showBottomDialog hosts arbitrary Compose content in a
 * platform Dialog that is pinned to the bottom of the screen, spans the full width and has a
 * transparent background. It builds the ComposeView and the Dialog once, copies the parent view's
 * lifecycle, ViewModel-store and saved-state owners onto the ComposeView so the nested content can
 * compose, and dismisses and disposes both when it leaves composition. showConfirmDialog and
 * showOkDialog draw a fixed message-and-button layout in Compose's own Dialog. They ignore back
 * presses and outside taps, so they close only when the caller recomposes them with visible set to
 * false.
 */
package app.compose

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog as ComposeDialog
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.prisavex.online.R

/**
 * 显示自定义的底部弹窗
 */
@Composable
fun showBottomDialog(
    onDismissRequest: () -> kotlin.Unit,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> kotlin.Unit
) {
    // The host view supplies the context for the ComposeView and the themed Dialog, and its
    // view-tree owners are copied onto the ComposeView below.
    val parentView = LocalView.current

    // 1.记住compose的内容
    val composeView = remember {
        // remember has no keys, so setContent runs once with the first content lambda. A different
        // lambda passed on a later recomposition is never used, although state read inside the
        // first lambda still recomposes it.
        return@remember ComposeView(parentView.context).apply {
            this.setContent(content = content)
        }
    }

    // 2.创建Dialog组件
    val dialog = remember {
        // The Dialog is created and shown inside remember, so it appears once when this composable
        // enters composition. The onDismissRequest it uses is the one captured at that moment.
        return@remember Dialog(parentView.context, R.style.BottomDialogTheme).apply {
            // The dialog window's decor view has no lifecycle, ViewModel-store or saved-state
            // owners of its own. Without these three lines the ComposeView could not find them
            // when show() attaches it to that window.
            composeView.setViewTreeLifecycleOwner(parentView.findViewTreeLifecycleOwner())
            composeView.setViewTreeViewModelStoreOwner(parentView.findViewTreeViewModelStoreOwner())
            composeView.setViewTreeSavedStateRegistryOwner(parentView.findViewTreeSavedStateRegistryOwner())
            // This listener fires on every dismissal, including the dialog.dismiss() in onDispose,
            // so onDismissRequest also runs when this composable leaves composition.
            setOnDismissListener { onDismissRequest() }

            setContentView(composeView)
            show()

            // 3.设置Dialog的样式
            window?.let {
                // Only dismissOnClickOutside and dismissOnBackPress are read from properties. The
                // other DialogProperties fields have no effect here.
                setCanceledOnTouchOutside(properties.dismissOnClickOutside)
                setCancelable(properties.dismissOnBackPress)
                // The window is anchored to the bottom, fills the width, takes its height from the
                // content and has no margins, so it sits flush against the bottom edge.
                it.attributes = it.attributes.apply {
                    this.gravity = Gravity.BOTTOM
                    this.width = ViewGroup.LayoutParams.MATCH_PARENT
                    this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    this.horizontalMargin = 0f
                    this.verticalMargin = 0f
                }

                // Window背景色设置为透明色
                it.decorView.background = ColorDrawable(Color.TRANSPARENT)
                // Zero padding removes any inset the theme's decor view adds, so the content's own
                // background shape reaches the screen edges.
                it.decorView.setPadding(0, 0, 0, 0)
            }
        }
    }

    // 4.离开组合时关闭弹窗并释放compose内容
    DisposableEffect(dialog, composeView) {
        // The keys are remembered values that never change, so this runs only when the composable
        // leaves composition. Dismissing first calls onDismissRequest through the listener, and
        // then the nested composition is released.
        onDispose {
            dialog.dismiss()
            composeView.disposeComposition()
        }
    }
}

/**
 * 确认框的compose
 */
@Composable
fun showConfirmDialog(
    visible: kotlin.Boolean,
    text: kotlin.String,
    confirmText: kotlin.String = "确定",
    cancelText: kotlin.String = "再看看",
    onConfirm: () -> kotlin.Unit = {},
    onCancel: () -> kotlin.Unit = {},
) {
    // When visible is false, the ComposeDialog is removed from composition, and that is the only
    // way this dialog closes.
    if (visible) {
        ComposeDialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        ) {
            // The 23.dp horizontal padding on the column insets the message and both buttons
            // alike.
            Column(modifier = Modifier
                .background(ColorPalette.color90, dialogTopShape)
                .padding(horizontal = 23.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Text(text = text,
                    color = ColorPalette.getColor2(),
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 31.dp)
                )
                // The confirm label uses color90, the same color as the dialog background, and
                // sits on getButtonColor() inside buttonShape. padding(12.dp) comes after the
                // background, so the colored area includes that padding.
                Text(text = confirmText,
                    color = ColorPalette.color90,
                    fontWeight = FontWeight.Medium,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.getButtonColor(), buttonShape)
                        .padding(12.dp)
                        .singleClick { onConfirm() },
                )
                Spacer(modifier = Modifier.height(5.dp))
                // The cancel button's background is color90, the same as the column, so only its
                // color8 label stands out from the dialog.
                Text(text = cancelText,
                    color = ColorPalette.color8,
                    fontWeight = FontWeight.Medium,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.color90)
                        .padding(12.dp)
                        .singleClick { onCancel() },
                )
                // A 23.dp spacer keeps the last button off the bottom edge of the dialog.
                Spacer(modifier = Modifier.height(23.dp))
            }
        }
    }
}

/**
 * 弹窗
 */
@Composable
fun showOkDialog(
    visible: kotlin.Boolean,
    text: kotlin.String,
    confirmText: kotlin.String = "好的",
    onConfirm: () -> kotlin.Unit = {},
) {
    if (visible) {
        ComposeDialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        ) {
            // Unlike showConfirmDialog, this column has no horizontal padding, so the button
            // insets itself instead.
            Column(modifier = Modifier
                .background(ColorPalette.color90, dialogTopShape),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Text(text = text,
                    color = ColorPalette.getColor2(),
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 31.dp)
                )
                // padding(horizontal = 20.dp) comes before background, so the colored button
                // starts 20.dp in from each side of the dialog. Inside that, padding(12.dp) adds
                // space around the label.
                Text(text = confirmText,
                    color = ColorPalette.color90,
                    fontWeight = FontWeight.Medium,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .background(ColorPalette.getButtonColor(), buttonShape)
                        .padding(12.dp)
                        .singleClick { onConfirm() },
                )
                // A 23.dp spacer below the button matches the bottom spacing of showConfirmDialog.
                Spacer(modifier = Modifier.height(23.dp))
            }
        }
    }
}
