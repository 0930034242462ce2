/*
 * Holds the ask home screen state: type tabs and hot labels as snapshot lists that Compose
 * observes, plus a pager state. It also offers suspend loaders that each return one page of asks.
 * The lists are filled once, at construction.
 */
package app.ask

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.ask.AskBean
import com.prisavex.online.data.bean.ask.AskLabelBean
import com.prisavex.online.data.bean.ask.AskTypeBean
import app.network.ApiResponse
import app.util.resolve
import repository.AskRepo
import ui.base.BaseViewModel
import ui.base.UiEvent
import com.google.accompanist.pager.PagerState

class AskHomeViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {

    private val repository: AskRepo by lazy { resolve<AskRepo>() }

    val typeList: SnapshotStateList<AskTypeBean> = mutableStateListOf()
    val labelList: SnapshotStateList<AskLabelBean> = mutableStateListOf()

    val pagingState: PagerState = PagerState()

    init {
        // The two fixed entries always sit at indices 0 and 1, so types from the repository are
        // appended after them.
        typeList.add(AskTypeBean(name = "热门"))
        typeList.add(AskTypeBean(name = "最新"))
        // Types and labels load one after the other in the same coroutine; a failed result leaves
        // that list as it was, with no retry.
        launch {
            val typeResult = repository.getAskType()
            if (typeResult.isSuccess) {
                typeList.addAll(typeResult.data())
            }
            val labelResult = repository.queryHotLabel()
            if (labelResult.isSuccess) {
                labelList.addAll(labelResult.data())
            }
        }
    }

    suspend fun loadHotList(): ApiResponse<PageListBean<AskBean>> {
        val response: ApiResponse<List<AskBean>> = repository.queryHotAskList()
        // The hot list is not paged, so its items are wrapped in a single PageListBean; with no
        // data the items are null.
        return Response(response, PageListBean(items = response.dataOrNull()?.toMutableList()))
    }

    suspend fun loadPage(page: Int): ApiResponse<PageListBean<AskBean>> {
        return repository.queryNewestAskPage(page)
    }

    suspend fun loadAskPage(page: Int, typeBean: AskTypeBean): ApiResponse<PageListBean<AskBean>> {
        return repository.queryAskPage(page, bizType = typeBean.id)
    }

}
