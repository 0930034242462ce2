/*
 * Handles a tap on a section's list link. It reports the link text through the caller's
 * onTitleClick, then opens the house list for the garden's id and name and the given house type.
 * The time check uses a LongRef held in the caller's remembered state.
 */
package ad.compose

import com.prisavex.online.data.activity.HouseListByGardenPage
import com.prisavex.online.data.activity.ResidenceListByGardenArgs
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlin.jvm.internal.Ref
import navigation.Navigator

class GardenListClickAction(
    private val lastClickTime: Ref.LongRef,
    private val throttleMillis: Int,
    private val onTitleClick: (title: String) -> Unit,
    private val linkTitle: String,
    private val bean: GardenBean,
    private val bizType: HouseTypeEnum
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        
        // Ignores clicks that come within throttleMillis of the last handled one
        if (currentTime - lastClickTime.element > throttleMillis) {
            // Receives the full link text, not the section title, and runs before the list page is
            // opened.
            onTitleClick(linkTitle)
            Navigator.navigate(HouseListByGardenPage::class, ResidenceListByGardenArgs(bean.id, bean.name, bizType))
            lastClickTime.element = currentTime
        }
    }
}
