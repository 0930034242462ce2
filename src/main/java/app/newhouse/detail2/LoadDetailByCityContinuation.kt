/*
 * Suspend loader that fetches the new-house detail by house id, broker id and origin city; a null
 * broker id is sent as an empty string.
 */
package app.newhouse.detail2

import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import kotlinx.coroutines.CoroutineScope
import app.network.ApiResponse

class LoadDetailByCityContinuation(
    private val viewModel: NewHouseDetailViewModel,
) : suspend (CoroutineScope) -> ApiResponse<NewHouseDetailBean> {

    override suspend fun invoke(scope: CoroutineScope): ApiResponse<NewHouseDetailBean> {
        return viewModel.newHouseRepo.detail(
            viewModel.houseId,
            viewModel.args.brokerId.orEmpty(),
            viewModel.args.originCity
        )
    }

}
