/*
 * Suspend block that optionally raises the shared loading counter, then places a phone call to the
 * broker through the bean's call extension, tagged as a new-house call and carrying this page's
 * house id as a string.
 */
package app.newhouse.detail2

import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.broker.call
import kotlinx.coroutines.CoroutineScope
import ui.base.UiEvent

class BrokerCallContinuation(
    private val showLoading: Boolean,
    private val uiEvent: UiEvent,
    private val bean: BrokerBean,
    private val viewModel: NewHouseDetailViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (showLoading) uiEvent.showLoading.increment()
        bean.call(
            PhoneTypeEnum.NEWHOUSE,
            viewModel.houseId.toString()
        )
    }

}
