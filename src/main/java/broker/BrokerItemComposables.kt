/*
 * Supplies the default broker item slot, which composes nothing for any broker.
 */
package broker

import com.prisavex.online.data.bean.broker.BrokerBean

import androidx.compose.runtime.Composable

object BrokerItemComposables {
    val brokerItemContent: @Composable ((BrokerBean) -> Unit) = { item ->

    }
}
