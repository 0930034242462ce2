/*
 * Renders a recommendations section for a rental detail screen. It asks the residence repository
 * for recommendations for the current room, and uses the caller's residences instead when the
 * reply is empty or has fewer than 8 items. The chosen list and its section title live in Compose
 * state, and the title is also sent with click tracking. Each card, and the optional view-all
 * button, navigates on click, with a 500 ms guard against repeated taps.
 */
package app.house.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.DetailRecommendedEvent
import app.auction.HouseCard
import app.auction.ResidenceItemData
import app.compose.AppColors
import app.compose.SectionShape
import app.compose.LocalStateHolder
import app.state.EventTracker
import app.compose.TextStyles
import app.util.resolve
import com.prisavex.online.data.activity.HouseListByGardenPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.ResidenceListByGardenArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import navigation.Navigator
import repository.ResidenceRepo

@Composable
fun RentDetailRecommend(
    roomId: Long,
    residences: List<ResidenceBean>?,
    bizType: HouseTypeEnum,
    modifier: Modifier = Modifier,
    garden: GardenBean? = null
) {
    // 标题
    val title = remember { mutableStateOf("为你推荐") }

    // stateHolder.page is the only key of the produceState below, so a page change restarts the
    // request; a change to roomId or residences alone does not.
    val stateHolder = LocalStateHolder.current

    // The request always sends RENT as bizType, whatever the bizType parameter holds, and passes
    // the room id as a string.
    val unfolderParams = hashMapOf<String, String>().apply {
        put("currentRoomId", roomId.toString())
        put("bizType", HouseTypeEnum.RENT.toString())
    }
    // The state starts as an empty list, so the section stays hidden until the request finishes.
    val recommendsState = produceState(initialValue = listOf<ResidenceBean>(), stateHolder.page) {
        val residenceRepo = resolve(ResidenceRepo::class, null)
        val response = residenceRepo.rentDetailPageRecommend(unfolderParams)
        val data = response.dataOrNull()
        // For example, a reply of 5 items, or a null reply, falls back to residences with the
        // default title, while a reply of 8 or more is shown as is with the other title.
        value = if (data.isNullOrEmpty() || data.size < 8) {
            title.value = "为你推荐"
            residences ?: emptyList()
        } else {
            title.value = "看过此房源的人也在看"
            data
        }
    }

    // This returns before emitting anything when the list is empty, which covers the initial state
    // and a fallback whose residences are null or empty.
    if (recommendsState.value.isEmpty()) return
    // 房源
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, SectionShape)
    ) {
        Text(
            text = title.value,
            modifier = Modifier.padding(start = 12.dp, top = 20.dp),
            style = TextStyles.sectionTitle
        )
        Column(
            modifier = Modifier.padding(top = 8.dp, bottom = 8.dp)
        ) {
            // A thin divider goes before every card except the first.
            recommendsState.value.forEachIndexed { index, residenceBean ->
                if (index != 0) {
                    Spacer(
                        modifier = Modifier
                            .padding(horizontal = 12.dp, vertical = 4.dp)
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(AppColors.divider),
                    )
                }
                // The composed block gives each card its own remembered last-click time and
                // interaction source, so the tap guard works per card.
                HouseCard(
                    data = ResidenceItemData.create(residenceBean),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                        .composed {
                            // 防止重复点击
                            var lastClickTime by remember { mutableStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                // A click within 500 ms of the last accepted click on the same
                                // card is dropped. With clicks at 1000, 1400 and 1600 ms, the
                                // click at 1400 is ignored and the one at 1600 goes through. The
                                // time starts at 0, so the first click always passes.
                                if (currentTimeMillis - lastClickTime > 500) {
                                    Navigator.navResidenceDetail(ResidenceDetailArgs(
                                            bizType, residenceBean.id
                                        )
                                    )
                                    DetailRecommendedEvent(bizType)
                                    val fmtLogParams = residenceBean.fmtLogParams
                                    // This puts moduleName into the map read from the bean, so
                                    // each tracked click carries whichever title is showing at
                                    // that moment.
                                    fmtLogParams.put("moduleName", title.value)
                                    EventTracker.HouseClickTracker.trackHouseClickMap(fmtLogParams)
                                    // The time is updated only after an accepted click, so the 500
                                    // ms window is measured from the last navigation.
                                    lastClickTime = currentTimeMillis
                                }
                            }
                        })
            }
        }
        // 查看全部
        if (garden != null) {
            // The view-all button appears only when garden is non-null. Because garden is a
            // parameter, the smart cast lets the click lambda read its id and name directly.
            Box(
                modifier = Modifier
                    .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .height(40.dp)
                    .border(0.5.dp, AppColors.border, RoundedCornerShape(20.dp))
                    .composed {
                        // 防止重复点击
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 500) {
                                Navigator.navigate(
                                    HouseListByGardenPage::class, ResidenceListByGardenArgs(
                                        garden.id, garden.name, bizType
                                    )
                                )
                                lastClickTime = currentTimeMillis
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // The label is a fixed prefix followed by bizType.title.
                Text(
                    text = "查看全部${bizType.title}",
                    color = Color(0xFF3D6399),
                    fontSize = 13.sp
                )
            }
        }


    }
}
