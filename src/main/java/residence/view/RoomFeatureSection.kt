/*
 * Shows the residence's room features as a row of icon tabs with the selected tab's description in
 * a shaded box below. showRoomFeatures keeps only items whose type maps to a HighlightType and
 * stamps that icon onto each kept item. showFeatureList holds the selected index, which tab clicks
 * update and the colours and description read.
 */
package residence.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.ResidenceFeatureBean
import kotlin.jvm.internal.Ref
import app.compose.AppTextStyles
import app.compose.AppColors
import app.compose.TabRow
import app.compose.descriptionShape
import app.compose.sectionShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width

/**
 * 房源特色： 对接接口得到的相应 HighlightType, 没有对应类型的项不显示
 * tab 切换为Type, 下面灰色区域显示具体的描述文字
 */
@Composable
fun showRoomFeatures(detail: ResidenceBean, modifier: Modifier = Modifier) {
    detail.roomCommentVo?.itemVoList?.let { srcList ->
        if (srcList.isEmpty()) return
        val features = remember(srcList) {
            // Runs only when the source list changes. Unmatched types are skipped, and iconId is
            // written onto the source item itself, which painterResource relies on below. If
            // nothing matches, showFeatureList draws nothing.
            mutableListOf<ResidenceFeatureBean.Item>().also { list ->
                srcList.forEach { featureItem ->
                    HighlightType.findByName(featureItem.type)?.let { highlightType ->
                        featureItem.iconId = highlightType.iconId
                        list.add(featureItem)
                    }
                }
            }
        }
        showFeatureList(features, modifier)
    }
}

@Composable
private fun showFeatureList(list: List<ResidenceFeatureBean.Item>?, modifier: Modifier = Modifier) {
    if (list.isNullOrEmpty()) return
    // Tab clicks change this, each setting its own list index; a change in list size resets it.
    val selectedIndex = remember(list.size) { mutableStateOf(0) }
    Column(modifier = modifier.fillMaxWidth().background(Color.White, sectionShape)) {
        Text(
            text = "房源特色",
            modifier = Modifier.padding(start = 12.dp, top = 20.dp, bottom = 16.dp),
            style = AppTextStyles.sectionTitle
        )
        // A 24dp spacer separates tabs and no indicator is drawn, so selection shows only through
        // colour and weight.
        TabRow(
            selectedIndex,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            divider = { Spacer(Modifier.width(24.dp)) },
            indicator = {}
        ) {
            list.forEachIndexed { index, item ->
                Column(
                    modifier = Modifier.debounced(500, index, selectedIndex),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The selected tab gets the selected colour on icon and label plus bold text,
                    // and the others get the unselected colour.
                    val selected = selectedIndex.value == index
                    Icon(
                        painterResource(item.iconId),
                        null,
                        tint = AppColors.selected.takeIf { selected } ?: AppColors.unselected
                    )
                    Text(
                        text = item.typeDesc ?: "",
                        modifier = Modifier.padding(top = 4.dp),
                        color = AppColors.selected.takeIf { selected } ?: AppColors.unselected,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold.takeIf { selected } ?: FontWeight.Normal
                    )
                }
            }
        }
        // The index stays in range because it starts at 0, resets when the size changes and is
        // only set to an index from forEachIndexed above. A null description gives an empty box.
        val desc = list[selectedIndex.value].description ?: ""
        Text(
            text = desc,
            modifier = Modifier
                .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 20.dp)
                .fillMaxWidth()
                .background(AppColors.descriptionBackground, descriptionShape)
                .padding(12.dp),
            color = AppColors.descriptionText,
            fontSize = 14.sp,
            lineHeight = 22.sp
        )
    }
}

/**
 * 带有防止连续点击的 handler
 */
private fun Modifier.debounced(interval: Int, index: Int, selectedIndex: MutableState<Int>): Modifier = composed {
    // composed gives each tab its own timestamp, so a tap on another tab is never held back. The
    // ref starts at 0 and is not Compose state, so updating it causes no recomposition.
    val lastClickState = remember { Ref.LongRef() }
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = true,
        onClickLabel = null,
        role = null
    ) {
        val now = System.currentTimeMillis()
        // Passes only if strictly more than interval ms have gone by since this tab's last
        // accepted tap: after one accepted at 1000 with interval 500, taps at 1400 or 1500 are
        // dropped, and one at 1600 switches the tab.
        if (now - lastClickState.element > interval) {
            selectedIndex.value = index
            lastClickState.element = now
        }
    }
}
