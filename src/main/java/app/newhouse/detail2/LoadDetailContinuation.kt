/*
 * Suspend loader that fetches the detail through unCheckNewHouseDetail, using internalId and
 * brokerId from the page arguments, each replaced by an empty string when null.
 */
package app.newhouse.detail2

import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import kotlinx.coroutines.CoroutineScope
import app.network.ApiResponse

class LoadDetailContinuation(
    private val viewModel: NewHouseDetailViewModel,
) : suspend (CoroutineScope) -> ApiResponse<NewHouseDetailBean> {

    override suspend fun invoke(scope: CoroutineScope): ApiResponse<NewHouseDetailBean> {
        return viewModel.newHouseRepo.unCheckNewHouseDetail(viewModel.args.internalId.orEmpty(), viewModel.args.brokerId.orEmpty())
    }

}
