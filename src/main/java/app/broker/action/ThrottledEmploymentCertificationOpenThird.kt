/*
 * Throttled opener of BrokerCardPage for the bean's employmentCertification, gated by the
 * caller-owned lastTime and interval.
 */
package app.broker.action

import com.prisavex.online.data.activity.BrokerCardPage
import com.prisavex.online.data.bean.broker.BrokerBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

class ThrottledEmploymentCertificationOpenThird(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val bean: BrokerBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > interval) {
            // The !! demands a non-null employmentCertification; otherwise the call throws and no
            // timestamp is stored.
            Navigator.navigate(BrokerCardPage::class, bean.employmentCertification!!)
            lastTime.element = now
        }
    }
}
