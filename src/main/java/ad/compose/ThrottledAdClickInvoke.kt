/*
 * Throttled click handler: once the interval has passed, it reports the value, then the current
 * ad, and then records the time.
 */
package ad.compose

import androidx.compose.runtime.State
import com.prisavex.online.data.bean.ad.AdBean
import kotlin.jvm.internal.Ref

internal class ThrottledAdClickInvoke(
    private val lastClickTime: Ref.LongRef,
    private val interval: Int,
    private val onClick: (String) -> Unit,
    private val value: String,
    private val onAdClick: (AdBean) -> Unit,
    private val adBean: State<AdBean?>,
) : () -> Unit {
    override fun invoke() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastClickTime.element > interval) {
            onClick.invoke(value)
            // The ad is read at click time, and a null ad throws here before the timestamp is
            // updated.
            onAdClick(adBean.value!!)
            lastClickTime.element = nowTime
        }
    }
}
