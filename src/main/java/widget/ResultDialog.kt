package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.compose.ColorPalette
import app.compose.buttonShape
import app.compose.singleClick

/**
 * The outcome of a submission while [visible]: [title] (in the primary colour when [success], in
 * red otherwise), [message] and a "我知道了" button; the button or a tap outside calls [onDismiss].
 */
@Composable
fun ResultDialog(visible: Boolean, success: Boolean, title: String, message: String, onDismiss: () -> Unit) {
    if (!visible) return
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(ColorPalette.White, RoundedCornerShape(12.dp))
                .padding(horizontal = 20.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, color = if (success) ColorPalette.Primary else ColorPalette.color41, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(message, Modifier.padding(top = 12.dp, bottom = 20.dp), color = ColorPalette.TextSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
            Text(
                text = "我知道了",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.Primary, buttonShape)
                    .padding(12.dp)
                    .singleClick { onDismiss() },
                color = ColorPalette.White,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
