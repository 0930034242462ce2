/*
 * Shows a paged list of residences for one business type and loads each page from the residence
 * repository. fetchPage builds the filter state on its first successful call, then requests a page
 * with the current keyword and filter keywords. On success it logs exposure and sets the
 * visibility flags, suggestions, recommendations, page and pageCount. render reads those same
 * fields to choose which preview, suggestion, city, record and recommendation items surround the
 * paged records.
 */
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
import app.state.EventTracker.FilterTracker
import app.network.ApiResponse
import app.network.EmptyResponse
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import house.filter.SecondaryFilterState
import kotlinx.coroutines.coroutineScope

internal class MustSeeListPager(bizType: HouseTypeEnum, vm: MustSeeResidenceListViewModel) :
    AbsMustSeeListPager(bizType, vm) {

    @Composable
    override fun render() {
        HandleStateContent(pagerState, Modifier.fillMaxSize()) {
            PageLazyColumn(pageListState, Modifier) {
                // The preview shows only when a fetch found no records but had another business
                // type, other cities or recommendations.
                if (filterVisible) item(content = MustSeeComposables.itemPreview)

                item {
                    BizTypeSuggestionContent(keyword = { keyword.value }, otherBizType = {
                        recommendBizType
                    })
                }

                item {

                    CityResultsContent(vm.selectedBizType, { keyword.value }, city = { cities })
                }

                val data = pageListState.items
                // The paged records, with contentType keyed by index and item.
                itemsIndexed(data, contentType = { index, item -> contentType(index, item) }) { index, item ->
                    ResidenceCard(
                        houseType = bizType,
                        remaining = pageCount,
                        count = page,
                        residence = item,
                        index = index,
                        expandedState = canLoadMore
                    )

                }

                // This title can show only when filterVisible is false, so it never appears
                // together with the preview.
                if (emptyVisible) {
                    item(content = MustSeeComposables.recommendTitle)
                }

                // These are the recommends from the last successful fetch, or an empty list when
                // there were none.
                itemsIndexed(residences) { index, item ->
                    ResidenceCard("", bizType, pageCount, page, item, index, expandedState = canLoadMore)
                }

            }
        }
    }

    override suspend fun fetchPage(page: Int): ApiResponse<PageListBean<ResidenceBean>> = coroutineScope {
        // The filter state is built once and reused by later pages, so getFilter is retried only
        // until a call returns data.
        if (filterState == null) {
            val filterResponse = vm.residenceRepo.getFilter(bizType)
            // When the filter can't be loaded, the page ends here with EmptyResponse and no list
            // request is made.
            val filter = filterResponse.dataOrNull() ?: return@coroutineScope EmptyResponse

            filterState = SecondaryFilterState(bizType, filter).also {
                // Filters passed in the arguments are added once, when the state is created; null
                // adds nothing.
                it.addFilters(vm.args.filter ?: listOf())
            }
        }

        val listResponse = vm.residenceRepo.list(
            bizType,
            page,
            keyword = keyword.value,
            filters = filterKeywords
        )
        val data = listResponse.dataOrNull()
        // After a failed call, the flags and suggestions keep their values from the previous
        // fetch.
        if (listResponse.isSuccess()) {
            FilterTracker.trackHouseExposure(
                bizType,
                (listResponse.data().records.items ?: listOf()).map {
                    it.fmtLogParams
                }
            )
            // No matching records, but other suggestions are available
            filterVisible = listResponse.data().records.items.isNullOrEmpty()
                    && (listResponse.data().otherBizType != null
                    || !listResponse.data().otherCitys.isNullOrEmpty()
                    || !listResponse.data().recommends.isNullOrEmpty())

            // Example: empty records with non-empty recommends gives filterVisible true and
            // emptyVisible false, while non-empty records with recommends give emptyVisible true.
            emptyVisible = if (!filterVisible) {
                !listResponse.data().recommends.isNullOrEmpty()
            } else false

            this@MustSeeListPager.recommendBizType = listResponse.data().otherBizType
            this@MustSeeListPager.cities = listResponse.data().otherCitys
            this@MustSeeListPager.residences = listResponse.data().recommends ?: listOf()

            FilterTracker.trackHouseExposure(
                bizType,
                (listResponse.data().recommends ?: listOf()).map {
                    it.fmtLogParams
                }
            )
            // Only the first page (currentPage 1 or less) sets page and pageCount, so later pages
            // leave them unchanged.
            if (listResponse.data().records.currentPage <= 1) {
                this@MustSeeListPager.page = listResponse.data().communityStartIndex
                pageCount = listResponse.data().communityRoomCount
            }
        }
        // The pager always gets a PageListBean, an empty one when the response carries no data.
        Response(listResponse, data?.records ?: PageListBean<ResidenceBean>())
    }

}
