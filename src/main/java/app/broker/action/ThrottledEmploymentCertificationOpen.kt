/*
 * Throttled handler that navigates to BrokerCardPage with the bean's employmentCertification when
 * more than interval ms separate now from lastTime.
 */
package app.broker.action

import com.prisavex.online.data.activity.BrokerCardPage
import com.prisavex.online.data.bean.broker.BrokerBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

class ThrottledEmploymentCertificationOpen(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val bean: BrokerBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > interval) {
            // Requires employmentCertification to be non-null; on null the !! throws before
            // lastTime is updated.
            Navigator.navigate(BrokerCardPage::class, bean.employmentCertification!!)
            lastTime.element = now
        }
    }
}
