/*
 * Stacks three house sections under a sale listing. The first comes from the detail response the
 * view model already holds, and the other two come from a recommend request made once.
 */
package residence.view

import ad.compose.renderHouseSection
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.resolve
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.SaleRecommendBean
import repository.ResidenceRepo
import residence.detail.sale.SaleDetailViewModel

@Composable
fun renderSaleRecommend(vm: SaleDetailViewModel, modifier: Modifier = Modifier) {
    // With no keys, the request runs once while this stays composed, so a later change to
    // residenceId does not fetch again. The value is null until the call returns, and stays null
    // if dataOrNull yields nothing.
    val response by produceState<SaleRecommendBean?>(initialValue = null) {
        value = resolve(ResidenceRepo::class, null).getSaleDetailRecommend(vm.residenceId).dataOrNull()
    }
    val detailResponse = vm.getDetailResponse()
    val recommendList = detailResponse?.recommends
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        renderHouseSection("好房随心挑", recommendList, HouseTypeEnum.SALE, modifier = Modifier)
        // Both of these sections get null lists until the response arrives.
        renderHouseSection("推荐新房", response?.newHouseList, HouseTypeEnum.NEWHOUSE, modifier = Modifier.padding(top = 12.dp))
        renderHouseSection("周边小区", response?.gardenList, HouseTypeEnum.GARDEN, modifier = Modifier.padding(top = 12.dp))
    }
}
