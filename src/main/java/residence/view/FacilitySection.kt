/*
 * Draws the residence's facilities as a titled four-column grid on a white section card, flagging
 * each FurnitureType as present or absent. showFacilities turns the facility names into those
 * flags and passes them to showFacilityList, which only lays them out.
 */
package residence.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.prisavex.online.data.bean.residence.ResidenceBean
import app.compose.TextStyles
import app.compose.fixedRowGrid
import app.compose.sectionShape

/**
 * 房屋设施： 与房源特色类似, 没有介绍性内容
 * 用四列的网格布局展示全部设施, 并标记房源是否具备
 */
@Composable
fun showFacilities(item: ResidenceBean, modifier: Modifier = Modifier) {
    // A null or empty name list draws nothing.
    item.facilitieNames?.let { list ->
        if (list.isEmpty()) return
        // Recomputed only when the name list changes. Each FurnitureType yields one pair in
        // declaration order, so absent types still show: with types A and B and names holding only
        // A's desc, the result is [(A, true), (B, false)].
        val facilities = remember(list) {
            mutableListOf<Pair<FurnitureType, Boolean>>().apply {
                FurnitureType.values().forEach {
                    add(it to list.contains(it.desc))
                }
            }.toList()
        }
        showFacilityList(facilities, modifier)
    }
}

@Composable
private fun showFacilityList(list: List<Pair<FurnitureType, Boolean>>, modifier: Modifier = Modifier) {
    if (list.isEmpty()) return
    Column(modifier = modifier.fillMaxWidth().background(Color.White, sectionShape)) {
        Text(
            text = "房屋设施",
            modifier = Modifier.padding(start = 12.dp, top = 20.dp, bottom = 20.dp),
            style = TextStyles.sectionTitle
        )
        fixedRowGrid(4, list) {
            GridItemComposables.content(this, it)
        }
    }
}
