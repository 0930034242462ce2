/*
 * Throttled handler that opens broker detail via naviBrokerDetail(bean) when more than interval ms
 * separate now from lastTime, then stores now.
 */
package app.broker.action

import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import kotlin.jvm.internal.Ref

class ThrottledBrokerDetailNavOnly(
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
