package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * 首页菜单项的 Composable 内容
 */
object HomeMenuComposables {

    /**
     * The index argument is ignored. Only the house type and the offset state reach the label.
     */
    val menuItemContent: @Composable (Int, HouseTypeEnum, State<Float>) -> Unit =
        { _, item, offsetState ->
            showHouseTypeLabel(item, offsetState)
        }
}
