/*
 * Click handler that runs callAction on the bean only when more than interval milliseconds
 * separate now from the time in lastTime, then stores now there.
 */
package app.broker.action

import com.prisavex.online.data.bean.broker.BrokerBean
import kotlin.jvm.internal.Ref

class ThrottledBrokerCallNoTrack(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val callAction: (BrokerBean) -> Unit,
    private val bean: BrokerBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > interval) {
            callAction(bean)
            lastTime.element = now
        }
    }
}
