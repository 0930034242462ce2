/*
 * Throttled broker detail opener; blocked taps leave lastTime untouched, so the window is measured
 * from the last accepted tap.
 */
package app.broker.action

import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import kotlin.jvm.internal.Ref

class ThrottledBrokerDetailNavOnlyAlt(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val bean: BrokerBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > interval) {
            naviBrokerDetail(bean)
            lastTime.element = now
        }
    }
}
