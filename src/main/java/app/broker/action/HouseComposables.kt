/*
 * Preview-style lambdas for the house detail screen: one draws DetailTitle with fixed text and a
 * prepared state, the other only reserves 23 dp of empty space.
 */
package app.broker.action

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

object HouseComposables {
    /**
     * The title state starts with an empty array, scroll position 0 and the SALE type, and apply
     * sets it expanded before DetailTitle first reads it.
     */
    val houseDetailLambda: @Composable () -> Unit = { DetailTitle({ "房源详情标题" }, DetailTitleState(emptyArray(), ScrollState(0), HouseTypeEnum.SALE).apply { setExpanded(true) }, { true }, {}, {}, {}) }

    val houseContentLambda: @Composable () -> Unit = { Spacer(modifier = Modifier.size(23.dp)) }
}
