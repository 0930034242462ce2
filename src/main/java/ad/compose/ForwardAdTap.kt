/*
 * Tap handler that calls forward() on the tapped ad.
 */
package ad.compose

import com.prisavex.online.data.bean.ad.AdBean

object ForwardAdTap : (AdBean) -> Unit {
    override fun invoke(it: AdBean) {
        it.forward()
    }
}
