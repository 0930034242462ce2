/*
 * Opens the VR web page for the listing when it has vrData, passing the residence and its vrUrl,
 * and constructs the VR entry analytics event.
 */
package residence.detail.sale

import app.analytics.VrEnterNowViewEvent
import com.prisavex.online.data.activity.VrWebArgs
import com.prisavex.online.data.activity.VrWebPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

internal class VrTourAction(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val residence: ResidenceBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > intervalMs) {
            residence.vrData?.let {
                Navigator.navigate(VrWebPage::class, VrWebArgs(residence, it.vrUrl))
                VrEnterNowViewEvent(HouseTypeEnum.SALE)
            }
            // Updated whether or not vrData was present.
            lastClick.element = now
        }
    }
}
