/*
 * Opens the broker card page with the broker's license certification. A tap at or under intervalMs
 * after the last accepted one in lastClick is dropped.
 */
package residence.detail.sale

import com.prisavex.online.data.activity.BrokerCardPage
import com.prisavex.online.data.bean.broker.BrokerBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

internal class LicenseCertificationAction(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val certification: BrokerBean.LicenseCertification,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > intervalMs) {
            Navigator.navigate(BrokerCardPage::class, certification)
            lastClick.element = now
        }
    }
}
