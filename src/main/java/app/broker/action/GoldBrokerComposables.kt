/*
 * Renders the broker card composable GoldBrokerModel with fixed sample broker data for a sale
 * listing of the USED business type; brokerCard and brokerFooter emit no UI.
 */
package app.broker.action

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.ColorPalette
import com.prisavex.im.type.BusinessType
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

object GoldBrokerComposables {
    val goldBrokerLambda: @Composable () -> Unit = {
        val msgInfoMap: HashMap<String, Any> = hashMapOf()
        GoldBrokerModel(
            modifier = Modifier.background(color = ColorPalette.getColor90()),
            msgInfoMap,
            showCaptain = false,
            houseTypeEnum = HouseTypeEnum.SALE,
            brokerBean = {
                BrokerBean(
                    brandId = "5560a8b400f94fc6892fc17ee549d909",
                    brandNm = "示例门店",
                    deptId = 1L,
                    employmentCertificationStatus = BrokerBean.EmploymentCertification(
                        employmentCertification = "J647575"
                    ),
                    name = "王小明"
                )
            },
            businessType = BusinessType.USED,
            houseDetails = { null },
            reservationGuideViewClick = { },
            getPropertyText = null
        )
    }

    val brokerCard: @Composable () -> Unit = {
    }

    val brokerFooter: @Composable () -> Unit = {
    }
}
