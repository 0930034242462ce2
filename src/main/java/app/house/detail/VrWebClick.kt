/*
 * Throttled click handler for a residence's VR view. When the residence has VR data, it opens the
 * VR web page with the residence and its VR URL and creates a rental VrEnterNowViewEvent.
 */
package app.house.detail

import app.analytics.VrEnterNowViewEvent
import com.prisavex.online.data.activity.VrWebArgs
import com.prisavex.online.data.activity.VrWebPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

class VrWebClick(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Int,
    private val residence: ResidenceBean,
) : () -> Unit {
    private fun click() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.element > intervalMillis) {
            residence.vrData?.let {
                Navigator.navigate(
                    VrWebPage::class,
                    VrWebArgs(
                        residence,
                        it.vrUrl
                    )
                )
                VrEnterNowViewEvent(HouseTypeEnum.RENT)
            }
            // This runs even when vrData is null, so a tap on a residence without VR still starts
            // a new throttle window.
            lastClickTime.element = currentTime
        }
    }


    override fun invoke() {
        click()
    }
}
