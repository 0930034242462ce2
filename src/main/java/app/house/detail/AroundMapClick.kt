/*
 * Opens the around-map page for a residence's garden when invoked. Repeat taps that arrive within
 * intervalMillis of the last accepted one are ignored, and the timestamp lives in a LongRef so
 * handlers given the same instance share one throttle window.
 */
package app.house.detail

import com.prisavex.online.data.activity.AroundMapArgs
import com.prisavex.online.data.activity.AroundMapPage
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

class AroundMapClick(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Int,
    private val residence: ResidenceBean,
) : () -> Unit {
    private fun click() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.element > intervalMillis) {
            val args = AroundMapArgs(residence.garden)
            Navigator.navigate(AroundMapPage::class, args)
            lastClickTime.element = currentTime
        }
    }


    override fun invoke() {
        click()
    }
}
