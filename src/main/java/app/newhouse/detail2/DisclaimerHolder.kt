/*
 * Holds a composable lambda that renders a fixed disclaimer text at 11sp with a 15sp line height.
 * Callers invoke content inside their own layout.
 */
package app.newhouse.detail2

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.animatedAlpha

//免责声明
object DisclaimerHolder {
    /**
     * The 19dp top padding is applied before the 7dp horizontal padding, so the text is inset on
     * both sides below a 19dp gap.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = "温馨提示：楼盘信息均来自于开发商，受市场行情影响，价格可能存在波动，最终价格及其他信息均以政府登记备案及项目售楼处为准。",
            color = ColorPalette.color12,
            fontSize = 11.sp,
            lineHeight = 15.sp,
            modifier = Modifier
                .animatedAlpha()
                .padding(top = 19.dp)
                .padding(horizontal = 7.dp)
        )
    }
}
