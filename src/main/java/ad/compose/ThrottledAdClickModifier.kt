package ad.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.prisavex.online.data.bean.ad.AdBean
import kotlin.jvm.internal.Ref

/**
 * Throttled clickable that calls onClick with value, then onAdClick with the current ad, on each
 * accepted click.
 */
@Composable
fun Modifier.throttledAdClick(
    indication: Indication,
    enabled: Boolean,
    onClickLabel: String,
    role: Role?,
    interval: Int,
    onClick: (String) -> Unit,
    value: String,
    onAdClick: (AdBean) -> Unit,
    adBean: State<AdBean?>,
): Modifier {
    val lastClickTime = remember { Ref.LongRef() }
    // Starts at 0, so the first click passes.
    // adBean is read at click time, not here, so it may be null during composition.
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource,
        indication,
        enabled,
        onClickLabel,
        role,
        ThrottledAdClickInvoke(lastClickTime, interval, onClick, value, onAdClick, adBean))
}
