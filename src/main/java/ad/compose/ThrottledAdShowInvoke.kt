/*
 * Throttled handler that passes the ad to the callback, then sets the flag to true, at most once
 * per interval.
 */
package ad.compose

import androidx.compose.runtime.MutableState
import com.prisavex.online.data.bean.ad.AdBean
import kotlin.jvm.internal.Ref

internal class ThrottledAdShowInvoke(
    private val lastClickTime: Ref.LongRef,
    private val interval: Int,
    private val callback: (AdBean) -> Unit,
    private val adBean: AdBean,
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val nowTime = System.currentTimeMillis()
        // The check is strict: with an interval of 500 and a last accept at 1000, a call at 1500
        // is skipped and a call at 1501 runs.
        if (nowTime - lastClickTime.element > interval) {
            callback(adBean)
            flag.value = true
            lastClickTime.element = nowTime
        }
    }
}
