/*
 * Builds the rent detail page as layers in one Box: a confirm dialog, a pull-to-refresh scrolling
 * body, floating reserve and ask buttons, a title bar and a bottom bar. The view model supplies
 * all state and callbacks. Several overlays appear only once the page status reports success. The
 * bottom bar waits for DelayFrame and then shows either a consult-price bar or a broker bar, and
 * both offer a region consult row that dials and logs a bottom-position call.
 */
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
import app.analytics.DetailTelYellowEvent
import app.analytics.DetailAddCompareTopIconEvent
import ad.compose.AskButton
import ad.compose.DelayFrame
import app.broker.action.RegionConsult
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.compose.shadow
import app.compose.showConfirmDialog
import app.state.EventTracker
import app.broker.action.DetailTitle
import app.broker.action.GoldBrokerModel
import app.broker.action.ReserveTransition
import com.prisavex.online.data.activity.CompareListArgs
import com.prisavex.online.data.activity.navCompareList
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.preferences.ComparePreference
import com.prisavex.online.data.preferences.updateSale
import navigation.Navigator
import navigation.dialPhone
import residence.view.renderRentConsult

@Composable
fun RentDetailScreen(vm: RentDetailViewModel, onShare: () -> Unit) {
  Box(
      modifier = Modifier.fillMaxSize().background(ColorPalette.color29),
      contentAlignment = Alignment.TopStart
  ) {
    // Cancelling runs the page-leave handler, and confirming submits the consult price.
    showConfirmDialog(
        vm.isFavorite,
        vm.phoneNumber,
        onCancel = { vm.onPageLeave() },
        onConfirm = { vm.submitConsultPrice() }
    )
    // Pulling to refresh reloads the detail through the view model.
    KFRefreshLayout(
        onRefresh = vm::loadData,
        indicatorSize = 36.dp
    ) {
      // The view model's state holder keeps the scroll position, and scrolling is disabled while
      // the detail is flagged as a placeholder.
      HandleStateContent(
          vm.statusPage,
          modifier = Modifier
              .fillMaxSize()
              .verticalScroll(vm.stateHolder, enabled = !vm.detail.isPlaceholder)
      ) {
        RentDetailContent(vm)
      }
    }

    // Shows only when a reservation exists and the page status is a success; a null status counts
    // as not successful.
    ReserveTransition(
        { vm.isReserved && vm.statusPage.valueState?.isSuccess() == true },
        vm::checkReserve,
        Modifier
            .align(Alignment.BottomEnd)
            .padding(bottom = 202.dp)
    )

    // Follows the same success rule, gated by the ask flag, and gets the garden id through a
    // lambda.
    AskButton(
        { vm.isShowAsk && vm.statusPage.valueState?.isSuccess() == true },
        { vm.detail.garden.id },
        "\u79df\u623f\u8be6\u60c5\u9875",
        Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 9.dp, bottom = 82.dp)
    )

    // A missing garden name shows as an empty title. Comparing first stores the current detail in
    // the compare preference, then opens the compare list and logs the click twice, the second
    // time with a copy of the log params.
    DetailTitle(
        title = { vm.detail.garden.name ?: "" },
        state = vm.stateFlow,
        canOpt = { vm.canReserve() },
        onCompare = {
          ComparePreference.updateSale(vm.detail)
          Navigator.navCompareList(CompareListArgs(vm.residenceId, vm.houseType))
          DetailAddCompareTopIconEvent(vm.houseType)
          EventTracker.HouseDetailTracker.trackComparisonClick(vm.houseType, HashMap<String, Any?>(vm.detail.fmtLogParams))
        },
        onCollect = vm::collectOpt,
        onShare = onShare
    )

    DelayFrame {
      // The detail's consult-price flag selects the consult bar; any other case shows the broker
      // bar.
      when {
        vm.detail.consultPrice -> renderRentConsult(
            Modifier
                .shadow(ColorPalette.black.copy(alpha = 0.03f), offsetY = (-5).dp)
                .background(ColorPalette.white)
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            {
              // Exposure is logged only when the detail is not flagged as a placeholder.
              if (!vm.detail.isPlaceholder) {
                EventTracker.HouseDetailTracker.trackConsultMinimumRentExposure(HashMap<String, Any?>(vm.detail.fmtLogParams))
              }
            },
            { vm.confirmConsultPrice() }
        ) {
          RegionConsult(
              vm.detail.garden.regionName,
              vm.consultInfo(),
              {
                // Dials the number the consult row passes back, then logs the click with position
                // "bottom" on a copied map, so the detail's own params stay unchanged.
                Navigator.dialPhone(it)
                EventTracker.HouseDetailTracker.trackPhoneClick(
                    HouseTypeEnum.RENT,
                    HashMap<String, Any?>(vm.detail.fmtLogParams).apply { put("position", "bottom") }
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
            vm.detail.fmtLogParams,
            vm.detail.isMustSeeHouse,
            vm.houseType,
            {
              // The broker is passed only after a successful page status; likewise, the message
              // body below is null for an unpublished listing.
              val broker = vm.detail.broker
              if (vm.statusPage.valueState?.isSuccess() != true) null else broker
            },
            vm.businessType,
            { if (vm.isUnPublished) null else vm.detail.convertHouseMessageBody() },
            {
              // Calls the broker with the lambda's receiver, then fires the yellow phone event.
              vm.callBroker(this)
              DetailTelYellowEvent(vm.houseType)
            },
            extraContent = {
              RegionConsult(
                  vm.detail.garden.regionName,
                  vm.consultInfo(),
                  {
                    // Dials and logs exactly as the consult bar's region row does.
                    Navigator.dialPhone(it)
                    EventTracker.HouseDetailTracker.trackPhoneClick(
                        HouseTypeEnum.RENT,
                        HashMap<String, Any?>(vm.detail.fmtLogParams).apply { put("position", "bottom") }
                    )
                  }
              )
            }
        )
      }
    }
  }
}
