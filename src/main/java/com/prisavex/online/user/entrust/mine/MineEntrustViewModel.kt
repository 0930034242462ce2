/*
 * Pages the current user's entrusts from UserRepo through PageListState, using
 * EntrustBean.Placeholder as placeholder items. PageListHolder wraps that state with a retry
 * action and empty-page content.
 */
package com.prisavex.online.user.entrust.mine

import androidx.lifecycle.viewModelScope
import app.compose.PageListHolder
import app.compose.PageListState
import app.network.ApiResponse
import app.util.resolve
import app.houseinfo.MyEntrustEmptyPage
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.entrust.EntrustBean
import kotlinx.coroutines.launch
import repository.UserRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

/**
 * These values are matched against EntrustBean.entrustType by MineEntrustItemState.isRentEntrust.
 */
const val for_sale_entrust = "SALE_ENTRUST"
const val for_rent_entrust = "RENT_ENTRUST"

/**
 * 我的委托ViewModel
 */
class MineEntrustViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {
    /**
     * The repository is resolved lazily on the first page fetch, not when the ViewModel is
     * constructed.
     */
    private val repository: UserRepo by lazy { resolve() }

    private suspend fun fetchPage(page: Int): ApiResponse<PageListBean<EntrustBean>> =
            repository.queryEntrustPage(page)

    /**
     * Items equal to this placeholder are mapped to EMPTY by MineEntrustItemState.create, so both
     * places must use the same EntrustBean.Placeholder.
     */
    val pageListState = PageListState(loadData = { fetchPage(it) }, placeholderData = EntrustBean.Placeholder)
    /**
     * Retry runs `state.refresh()` in viewModelScope, so it is cancelled when the ViewModel is
     * cleared.
     */
    val pageListContent = PageListHolder(pageListState) { state ->
        setRetryAction { viewModelScope.launch { state.refresh() } }
        setDefaultContent { MyEntrustEmptyPage(this@MineEntrustViewModel) }
    }

    /**
     * By default this forces a refresh. The flag is passed unchanged to PageListState.refresh.
     */
    fun refresh(forceRefresh: Boolean = true) {
        viewModelScope.launch {
            pageListState.refresh(forceRefresh)
        }
    }
}
