/*
 * Shows a full-screen black page with a title bar, a QR code image scaled to the screen width, and
 * a bordered button labelled to save the QR code image. Taps on the button are throttled, so
 * onClick runs at most once in any 500 ms window. The caller supplies what the tap does.
 */
package app.qrcode2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.loadImage
import app.compose.ButtonShape
import app.compose.TitleBar
import com.prisavex.online.R
import app.util.applyImageSize
import app.util.screenWidth
import com.prisavex.online.data.bean.kenum.ImgSizeEnum

@Composable
fun SaveQrCodeButton(
    url: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {

    Column(modifier = modifier
        .background(Color.Black)
        .navigationBarsPadding()
        .fillMaxSize()){

        TitleBar("", textColor = Color.White, showBottomLine = false, immersive = true)

        // screenWidth is converted from pixels to dp so that the image square matches the screen
        // width.
        val size = LocalDensity.current.run { screenWidth.toDp() }
        // The URL is requested at the SZ_F400_400 size, and weight(1f) lets the image fill the
        // height left after the title bar and button.
        loadImage(
            url.applyImageSize(ImgSizeEnum.SZ_F400_400.size), modifier = Modifier
                .weight(1f)
                .size(size),
            placeholder = painterResource(R.drawable.placeholder_image),
            contentScale = ContentScale.FillWidth
        )
        Text(
            text = "保存二维码图片",
            modifier = Modifier
                .padding(start = 88.dp, end = 88.dp, bottom = 42.dp)
                .fillMaxWidth()
                .border(0.5.dp, Color(0x80FFFFFF), ButtonShape)
                .padding(vertical = 13.dp)
                .composed {
                    // lastClickTime lives inside composed, so each use of this modifier keeps its
                    // own timestamp across recompositions. Starting at 0 lets the first tap
                    // through.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    val interactionSource = remember { MutableInteractionSource() }
                    // indication = null means no ripple is drawn on tap.
                    clickable(interactionSource = interactionSource, indication = null, enabled = true)
                    {
                        // ignore repeated taps within 500 ms
                        val now = System.currentTimeMillis()
                        if (now - lastClickTime > 500) {
                            onClick()
                            // The time is recorded only after an accepted tap, so the window
                            // counts from the last onClick call, not the last tap. Taps at 0, 400
                            // and 600 ms call onClick at 0 and 600.
                            lastClickTime = now
                        }
                    }
                },
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}
