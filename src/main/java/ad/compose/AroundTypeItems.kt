/*
 * Renders one lazy-list entry by taking the bean at the given index and passing it to
 * AroundTypesPreview with a click modifier. Clicks go through ThrottledClickModifier with a 500 ms
 * window, so rapid taps call onClick with that bean only once.
 */
package ad.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.prisavex.online.data.bean.garden.AroundTypeBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

internal class AroundTypeItems(
    private val itemsState: MutableState<List<AroundTypeBean>>,
    private val onClick: (AroundTypeBean) -> Unit,
    private val houseType: HouseTypeEnum,
) {

    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        val bean = itemsState.aroundTypesValue[index]
        AroundTypesPreview(
            bean, Modifier.composed {
                // Modifier.composed gives each item its own composition, so the remember calls
                // inside composeThrottled keep a separate last-click time for every rendered item.
                with(
                    ThrottledClickModifier(
                        intervalMillis = 500,
                        onClick = onClick,
                        bean = bean,
                        houseType = houseType
                    )
                ) {
                    composeThrottled()
                }
            }
        )
    }
}
