/*
 * Makes a click handler that flips a FilterOption's selected flag and reports the option, ignoring
 * taps within 500 ms of the last accepted one. composed gives each use its own remembered
 * timestamp and interaction source, and the null indication turns off the press effect.
 */
package app.newhouse.options

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import filter.FilterOption

// 自定义 Modifier 扩展函数
fun Modifier.debouncedClickModifier(
    option: FilterOption,
    onOptionClick: (FilterOption) -> Unit
) = composed {
    // 用于记录最后点击的时间（毫秒）
    var lastClickTime by remember { mutableStateOf(0L) }

    // 交互源 - 用于获取点击状态
    val interactionSource = remember { MutableInteractionSource() }

    this.clickable(
        onClick = {
            // 获取当前时间
            val currentTime = System.currentTimeMillis()

            // 检查两次点击间隔是否大于500毫秒
            if (currentTime - lastClickTime > 500) {
                // The option is flipped before the callback runs, so the callback already sees the
                // new state.
                option.setSelected(!option.isSelected())
                onOptionClick.invoke(option)
                // Only accepted clicks move the timestamp. After a click at 1000, a click at 1400
                // is ignored and one at 1501 passes (501 > 500); one at exactly 1500 is still
                // ignored.
                lastClickTime = currentTime
            }
        },
        interactionSource = interactionSource,
        indication = null  // 可选的点击效果指示器
    )
}
