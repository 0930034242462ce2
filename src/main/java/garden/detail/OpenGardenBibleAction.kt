/*
 * Throttled click handler that creates a DetailBibleEvent and then opens the garden bible web page
 * built from the garden's city code and id.
 */
package garden.detail

import app.analytics.DetailBibleEvent
import app.web.openWebPage
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.bean.garden.GardenBean
import kotlin.jvm.internal.Ref.LongRef
import navigation.Navigator

/** 打开小区 bible 页。 `bean` 要查看的小区信息（取 citySimple/id）。 */
internal class OpenGardenBibleAction(
    private val lastClickTime: LongRef,
    private val throttleMillis: Int,
    private val bean: GardenBean
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element > throttleMillis) {
            DetailBibleEvent()
            // A null citySimple is passed as an empty string instead of stopping navigation.
            Navigator.openWebPage(
                WebConfig.gardenBibleUrl(bean.citySimple ?: "", bean.id)
            )
            lastClickTime.element = now
        }
    }
}
