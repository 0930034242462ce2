/*
 * Turns the throttling into a Compose clickable modifier: composeThrottled remembers a last-click
 * LongRef and a MutableInteractionSource, then wires a ThrottledClickAction built from the
 * constructor values into clickable. The indication, label and role default to none, and enabled
 * defaults to true. Because it calls remember, composeThrottled must run inside a composition, as
 * it does from AroundTypeItems through Modifier.composed.
 */
package ad.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.prisavex.online.data.bean.garden.AroundTypeBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlin.jvm.internal.Ref

internal class ThrottledClickModifier(
    private val indication: Indication? = null,
    private val enabled: Boolean = true,
    private val label: String? = null,
    private val role: Role? = null,
    private val intervalMillis: Int,
    private val onClick: (AroundTypeBean) -> Unit,
    private val bean: AroundTypeBean,
    private val houseType: HouseTypeEnum,
) {

    @Composable
    fun Modifier.composeThrottled(): Modifier {
        // 上次点击时间，初值取自 remember
        val lastClick = remember { Ref.LongRef() }
        // A new ThrottledClickAction is built on each recomposition, but it gets the same
        // remembered lastClick, so the throttle window carries over across recompositions instead
        // of starting again.
        return this.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = indication,
            enabled = enabled,
            onClickLabel = label,
            role = role,
            onClick = ThrottledClickAction(
                lastClick,
                intervalMillis,
                onClick,
                bean,
                houseType
            )
        )
    }

}
