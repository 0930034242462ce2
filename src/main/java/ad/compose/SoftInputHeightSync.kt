/*
 * Places a 1dp spacer and checks its bottom edge in window coordinates on every global layout
 * pass. Once two different positive bottoms have been seen, their difference is saved as
 * DevicePreference.inputSoftHeight. A value is only produced if something moves the spacer between
 * layouts.
 */
package ad.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.Modifier
import com.prisavex.online.data.preferences.DevicePreference
import androidx.compose.ui.unit.dp

object SoftInputHeightSync {

    @JvmStatic
    @Composable
    fun trackSoftInputHeight() {
        // Because this is a set, repeated layouts at the same bottom add nothing. Only a real
        // position change makes it grow past one entry.
        val bottomSet = remember { mutableSetOf<Int>() }
        Spacer(
            modifier = Modifier.size(1.dp)
                .onGloballyPositioned { coordinates ->
                    // 记录两个不同的底部位置，其差值作为软键盘高度保存
                    val bottom = coordinates.boundsInWindow().bottom.toInt()
                    if (bottom > 0) bottomSet.add(bottom)
                    // Example: bottoms 1800 then 1100 give 700, which is stored. Clearing the set
                    // makes the next measurement start a fresh pair.
                    if (bottomSet.size > 1) {
                        val diff = bottomSet.max() - bottomSet.min()
                        if (diff > 0) DevicePreference.inputSoftHeight = diff
                        bottomSet.clear()
                    }
                }
        )
    }
}
