/*
 * Opens BrokerCardPage with the bean's employmentCertification, ignoring taps that arrive within
 * interval ms of the last accepted one.
 */
package app.broker.action

import com.prisavex.online.data.activity.BrokerCardPage
import com.prisavex.online.data.bean.broker.BrokerBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

class ThrottledEmploymentCertificationOpenAlt(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val bean: BrokerBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > interval) {
            // A null employmentCertification throws here, so lastTime stays unchanged and the next
            // tap retries.
            Navigator.navigate(BrokerCardPage::class, bean.employmentCertification!!)
            lastTime.element = now
        }
    }
}
