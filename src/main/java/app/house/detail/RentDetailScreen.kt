package app.house.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.analytics.BrokerClickEvent
import app.analytics.DetailAddCompareTopIconEvent
import app.analytics.callPhone
import app.broker.action.BrokerHeader
import ad.compose.DelayFrame
import app.broker.action.RegionConsult
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.compose.shadow
import app.compose.isSuccess
import app.compose.showConfirmDialog
import app.logger.PageLogger
import app.broker.action.DetailTitle
import app.zindex.GoldBrokerModel
import app.zindex.ReserveTransition
import com.prisavex.online.data.activity.CompareListArgs
import com.prisavex.online.data.activity.navCompareList
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.preferences.ComparePreference
import com.prisavex.online.data.preferences.updateSale
import navigation.Navigator
import residence.view.RentConsultSection

@Composable
fun RentDetailScreen(vm: RentDetailViewModel, onShare: () -> Unit) {
  // Box children stack in declaration order, so the title bar and bottom bar declared later draw
  // over the scrolling content.
  Box(
      modifier = Modifier.fillMaxSize().background(ColorPalette.color29),
      contentAlignment = Alignment.TopStart
  ) {
    vm.dialogState().showConfirmDialog(
        title = vm.dialogMessage(),
        onCancel = { vm.dismissDialog() },
        onConfirm = { vm.confirmDialog() }
    )
    KFRefreshLayout(
        onRefresh = vm::loadData,
        indicatorOffset = 36.dp
    ) {
      HandleStateContent(
          vm.pageState(),
          modifier = Modifier
              .fillMaxSize()
              .verticalScroll(vm.scrollState(), enabled = !vm.house().isPlaceholder)
      ) {
        RentDetailContent(vm)
      }
    }

    // The reserve and broker entries appear only once the page has loaded successfully; their
    // different bottom paddings (202dp and 82dp) keep the two BottomEnd overlays apart.
    ReserveTransition(
        { vm.showReserve() && isSuccess(vm.pageState().status) },
        vm::isExistReserve,
        Modifier
            .align(Alignment.BottomEnd)
            .padding(bottom = 202.dp)
    )

    BrokerHeader(
        { vm.showFloatEntry() && isSuccess(vm.pageState().status) },
        { vm.house().garden.id },
        "\u79df\u623f\u8be6\u60c5\u9875",
        Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 9.dp, bottom = 82.dp)
    )

    DetailTitle(
        title = { vm.house().garden.name ?: "" },
        state = vm.titleState(),
        isCollected = { vm.isCollected() },
        onCompare = {
          ComparePreference.updateSale(vm.house())
          Navigator.navCompareList(CompareListArgs(vm.houseId(), vm.houseType()))
          DetailAddCompareTopIconEvent(vm.houseType())
          PageLogger.Detail.trackCompareClick(vm.houseType(), vm.house().fmtLogParams)
        },
        onCollect = vm::collectOpt,
        onShare = onShare
    )

    // The bottom bar is composed inside DelayFrame rather than with the rest of the screen.
    DelayFrame {
      // Houses flagged consultPrice get the consult section; all others get the broker bar.
      when {
        vm.house().consultPrice -> RentConsultSection(
            Modifier
                .shadow(ColorPalette.black.copy(alpha = 0.03f), offsetY = (-5).dp)
                .background(ColorPalette.white)
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            {
              // Placeholder data is never tracked as a consult-price event.
              if (!vm.house().isPlaceholder) {
                PageLogger.Detail.trackConsultPrice(vm.house().fmtLogParams)
              }
            },
            { vm.consult() }
        ) {
          RegionConsult(
              vm.house().garden.regionName,
              vm.consultInfo(),
              {
                Navigator.callPhone(it)
                PageLogger.Detail.trackPhoneClick(
                    HouseTypeEnum.RENT,
                    vm.house().fmtLogParams.apply { put("position", "bottom") }
                )
              }
          )
        }
        else -> GoldBrokerModel(
            Modifier
                .shadow(ColorPalette.black.copy(alpha = 0.03f), offsetY = (-5).dp)
                .background(ColorPalette.white)
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            vm.house().fmtLogParams,
            vm.house().isMustSeeHouse,
            vm.houseType(),
            {
              val broker = vm.house().broker
              // No broker is handed over until the page has loaded successfully.
              if (!isSuccess(vm.pageState().status)) null else broker
            },
            vm.businessType(),
            { if (vm.hideImCard()) null else convertHouseMessageBody(vm.house()) },
            {
              vm.selectBroker(this)
              BrokerClickEvent(vm.houseType())
            },
            extraContent = {
              RegionConsult(
                  vm.house().garden.regionName,
                  vm.consultInfo(),
                  {
                    Navigator.callPhone(it)
                    PageLogger.Detail.trackPhoneClick(
                        HouseTypeEnum.RENT,
                        vm.house().fmtLogParams.apply { put("position", "bottom") }
                    )
                  }
              )
            }
        )
      }
    }
  }
}
