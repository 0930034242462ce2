package app.house.detail

import ad.compose.DelayFrame
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.broker.action.DetailPicture
import app.compose.ColorPalette
import app.compose.PageContent
import app.compose.placeholder
import app.compose.verticalShade
import com.prisavex.online.data.bean.residence.getWaterPics

/**
 * The scrolling body of the rent detail: the picture pager, the header card with the base info,
 * then the sections in the order of the title tabs (CommunityTab), each in its own DelayFrame.
 */
@Composable
fun RentDetailContent(vm: RentDetailViewModel) {
    Box(
        Modifier.fillMaxWidth()
            .height(298.dp)
            .placeholder(vm.detail.isPlaceholder)
            .verticalShade(width = 84.dp, color = ColorPalette.black.copy(alpha = 0.4f), alignment = Alignment.Top)
            .verticalShade(width = 38.dp)
    ) {
        val pictures = vm.detail.getWaterPics() ?: emptyList()
        val onItemClick = PictureClickAction(vm, pictures)
        DetailPicture(pictures, vm.houseType, onItemClick = { index, picture -> onItemClick(index, picture) })
    }
    // The cards start 38dp above the picture's bottom edge; the bottom padding keeps them clear of
    // the bottom bar. The empty pointerInput keeps touches on the cards from reaching the picture.
    val infoChange = InfoChangeAction(vm)
    Column(
        Modifier.padding(top = 260.dp, bottom = 150.dp)
            .pointerInput(Unit) {}
            .padding(horizontal = 8.dp)
            .onGloballyPositioned { infoChange(it) }
    ) {
        val baseInfoChange = BaseInfoChangeAction(vm)
        showDetailHeader(
            vm.detail,
            vm.isUnPublished,
            vm.isShowGarden,
            Modifier.zIndex(1f).fillMaxWidth().onGloballyPositioned { baseInfoChange(it) }
        )
        // The lower sections wait for the loaded detail, as on the sale detail.
        if (!vm.detail.isPlaceholder && vm.statusPage.pageState == PageContent.EmptyContent) {
            DelayFrame { RentTopSectionContent(vm).content() }
            DelayFrame { FacilitySectionContent(vm).content() }
            DelayFrame { ResidenceDetailContent(vm).content() }
            DelayFrame { BrokerSection(vm).renderContent() }
            DelayFrame { GardenSection(vm).renderGardenSection() }
            DelayFrame { MapSection(vm).renderMapSection() }
            DelayFrame { AroundSection(vm).renderAroundSection() }
            DelayFrame { AskSection(vm).renderAskSection() }
            DelayFrame { RecommendSection(vm).RecommendSection() }
            DelayFrame { RoomSourceLabelContent(vm).content() }
        }
    }
}
