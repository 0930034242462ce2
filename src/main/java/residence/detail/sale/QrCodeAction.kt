/*
 * Opens the QR code page with the listing's hsQrCodeUrl, throttled by lastClick.
 */
package residence.detail.sale

import com.prisavex.online.data.activity.QrCodePage
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

internal class QrCodeAction(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val residence: ResidenceBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > intervalMs) {
            residence.hsQrCodeUrl?.let { Navigator.navigate(QrCodePage::class, it) }
            // Stamped even when hsQrCodeUrl is null and nothing opens, so a tap with no URL still
            // starts a new throttle window.
            lastClick.element = now
        }
    }
}
