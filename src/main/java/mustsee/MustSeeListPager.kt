package mustsee

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.HandleStateContent
import app.compose.PageLazyColumn
import app.compose.contentType
import app.search.ui.BizTypeSuggestionContent
import app.search.ui.CityResultsContent
import app.state.FilterTracker
import app.network.ApiResponse
import app.network.EmptyResponse
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import house.filter.SecondaryFilterState
import kotlinx.coroutines.coroutineScope

class MustSeeListPager(bizType: HouseTypeEnum, vm: MustSeeResidenceListViewModel) :
    AbsMustSeeListPager(bizType, vm) {

    @Composable
    override fun render() {
        HandleStateContent(pagerState, Modifier.fillMaxSize()) {
            PageLazyColumn(pageListState, Modifier) {
                if (filterVisible) item {
                    MustSeeComposables.instance.ItemPreview()
                }

                item {
                    BizTypeSuggestionContent(keyword = { keyword2.value }, recommendBizType = {
                        recommendBizType
                    })
                }

                item {

                    CityResultsContent(vm.selectedBizType, { keyword2.value }, getCities = { cities })
                }

                val data = pageListState.items
                itemsIndexed(data, contentType = { index, item -> contentType(index, item) }) { index, item ->
                    ResidenceCard(
                        houseType = houseType,
                        pageCount = pageCount,
                        page = page,
                        residence = item,
                        index = index,
                        canLoadMore = canLoadMore
                    )

                }

                if (emptyVisible) {
                    item {
                        MustSeeComposables.instance.RecommendTitle()
                    }
                }

                itemsIndexed(residences) { index, item ->
                    ResidenceCard("", houseType, pageCount, page, item, index, canLoadMore = canLoadMore)
                }

            }
        }
    }

    override suspend fun fetchPage(page: Int): ApiResponse<PageListBean<ResidenceBean>> = coroutineScope {
        if (filterState == null) {
            val filterResponse = vm.residenceRepo.getFilter(houseType)
            val filter = filterResponse.dataOrNull() ?: return@coroutineScope EmptyResponse

            filterState = SecondaryFilterState(houseType = houseType, filterData = filter).also {
                it.addFilters(vm.args.filter ?: listOf())
            }
        }

        val listResponse = vm.residenceRepo.list(
            houseType,
            page,
            keyword = keyword2.value,
            filterKeywords = filterKeywords
        )
        val data = listResponse.dataOrNull()
        if (listResponse.isSuccess()) {
            FilterTracker.trackHouseExposure(
                houseType,
                (listResponse.data().records.items ?: listOf()).map {
                    it.fmtLogParams
                }
            )
            // No matching records, but other suggestions are available
            filterVisible = listResponse.data().records.items.isNullOrEmpty()
                    && (listResponse.data().otherBizType != null
                    || !listResponse.data().otherCitys.isNullOrEmpty()
                    || !listResponse.data().recommends.isNullOrEmpty())

            emptyVisible = if (!filterVisible) {
                !listResponse.data().recommends.isNullOrEmpty()
            } else false

            this@MustSeeListPager.recommendBizType = listResponse.data().otherBizType
            this@MustSeeListPager.cities = listResponse.data().otherCitys
            this@MustSeeListPager.residences = listResponse.data().recommends ?: listOf()

            FilterTracker.trackHouseExposure(
                houseType,
                (listResponse.data().recommends ?: listOf()).map {
                    it.fmtLogParams
                }
            )
            if (listResponse.data().records.currentPage <= 1) {
                setPage(listResponse.data().communityStartIndex)
                setPageCount(listResponse.data().communityRoomCount)
            }
        }
        Response(listResponse, data?.records ?: PageListBean<ResidenceBean>())
    }

}
